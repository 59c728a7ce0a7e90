package com.dalneno.smartcontrolos11.ads;

import android.content.Context;

public class NoticeDialog {

    private static final String[] TEXTS;

    private Context context;
    private int type;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[36];
        int length = ""
                .length();
        String encoded = "";
        char chunkLength = '\'';
        int count = 0;
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int index = count;
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                for (int pos = 0; charCount > pos; pos++) {
                    char ch = chars[pos];
                    int key;
                    switch (pos % 7) {
                        case 0:
                            key = 16;
                            break;
                        case 1:
                            key = 59;
                            break;
                        case 2:
                            key = 99;
                            break;
                        case 3:
                            key = 82;
                            break;
                        case 4:
                            key = 10;
                            break;
                        case 5:
                            key = 65;
                            break;
                        default:
                            key = 13;
                            break;
                    }
                    chars[pos] = (char) (key ^ ch);
                }
                String value = new String(chars).intern();
                int next;
                switch (stage) {
                    case 0:
                        count = index + 1;
                        decoded[index] = value;
                        next = start + chunkLength;
                        if (next < length) {
                            chunkLength = encoded.charAt(next);
                            break;
                        }
                        TEXTS = decoded;
                        break outer;
                    default:
                        count = index + 1;
                        decoded[index] = value;
                        offset = start + chunkLength;
                        if (offset < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '!';
                        next = -1;
                        break;
                }
                start = next + 1;
                chunk = encoded.substring(start, start + chunkLength);
                index = count;
                stage = 0;
            }
        }
    }

    public NoticeDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public String getMessage() {
        switch (type) {
            case 2:
                return TEXTS[28];
            case 3:
                DbPaths.noticeFlag = true;
                return TEXTS[15];
            case 4:
                return TEXTS[13];
            case 5:
                DbPaths.noticeFlag = true;
                return TEXTS[12];
            case 6:
                return TEXTS[9];
            case 61:
                return TEXTS[34];
            case 62:
                return TEXTS[26];
            case 63:
                DbPaths.noticeFlag = true;
                return TEXTS[18];
        }
        return TEXTS[35];
    }

    public void show() {
        switch (type) {
            case 2:
                com.google.b.b_2.a(context, TEXTS[22], TEXTS[31], TEXTS[28], "", TEXTS[1]);
                break;
            case 3:
                DbPaths.noticeFlag = true;
                com.google.b.b_2.a(context, TEXTS[16], TEXTS[17], TEXTS[15], "", TEXTS[7]);
                break;
            case 4:
                com.google.b.b_2.a(context, TEXTS[11], TEXTS[4], TEXTS[13], "", TEXTS[14]);
                break;
            case 5:
                DbPaths.noticeFlag = true;
                com.google.b.b_2.a(context, TEXTS[32], TEXTS[10], TEXTS[12], "", TEXTS[24]);
                break;
            case 6:
                com.google.b.b_2.a(context, TEXTS[30], TEXTS[5], TEXTS[9], "", TEXTS[25]);
                break;
            case 61:
                com.google.b.b_2.a(context, TEXTS[3], TEXTS[21], TEXTS[34], "", TEXTS[33]);
                break;
            case 62:
                com.google.b.b_2.a(context, TEXTS[27], TEXTS[2], TEXTS[26], "", TEXTS[23]);
                break;
            case 63:
                DbPaths.noticeFlag = true;
                com.google.b.b_2.a(context, TEXTS[6], TEXTS[0], TEXTS[18], "", TEXTS[20]);
                break;
            default:
                com.google.b.b_2.a(context, TEXTS[29], TEXTS[8], TEXTS[35], "", TEXTS[19]);
                break;
        }
    }
}
