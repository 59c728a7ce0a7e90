package com.dalneno.smartcontrolos11;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SonyPackageNames {

    // an app process's command line is its package name
    private static final String PACKAGE_NAME = "[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+";

    // the package of the app in front: the app process that the kernel may kill last (oom_score_adj 0)
    public static String getForegroundPackage() {
        File[] processes = new File("/proc").listFiles();
        // listFiles gives null when /proc cannot be listed.
        if (processes == null)
            return null;
        for (File process : processes) {
            // Only numeric entries are processes; entries such as "self" are skipped.
            if (!process.getName().matches("\\d+"))
                continue;
            try {
                // cmdline holds NUL-separated arguments; the first is the process name.
                String name = read(new File(process, "cmdline")).split("\0")[0].trim();
                // The first match in listFiles order wins, and that order is not sorted.
                if (name.matches(PACKAGE_NAME) && Integer.parseInt(read(new File(process, "oom_score_adj")).trim()) == 0)
                    return name;
            } catch (IOException | RuntimeException e) {
                // the process ended while it was read
            }
        }
        // Null when no app-named process has oom_score_adj 0.
        return null;
    }

    private static String read(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        byte[] buffer = new byte[1024];
        InputStream in = new FileInputStream(file);
        try {
            // Ends at end of stream (-1), and also on a zero-length read.
            for (int n; (n = in.read(buffer)) > 0; )
                text.append(new String(buffer, 0, n, "UTF-8"));
        } finally {
            in.close();
        }
        return text.toString();
    }
}
