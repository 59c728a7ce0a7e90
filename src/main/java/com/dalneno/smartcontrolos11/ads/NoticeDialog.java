/*
 * Builds a table of text strings once when the class loads, then maps an integer dialog type to
 * entries of that table. getMessage returns the message entry for the type. show passes the
 * context and several entries, including that same message entry, to com.google.b.b_2.a. For types
 * 3, 5 and 63, both methods set DbPaths.noticeFlag to true first. Any unlisted type uses the
 * default entries, and since the constructor only stores its arguments, either method can be
 * called repeatedly and in any order.
 */
package com.dalneno.smartcontrolos11.ads;

import android.content.Context;

public class NoticeDialog {

    /**
     * Filled once by the static initializer and read by index in getMessage and show, so every
     * index they use must stay below the 36 slots allocated there.
     */
    private static final String[] TEXTS;

    private Context context;
    private int type;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[36];
        // Used to detect when the last chunk of the current encoded string has been read; it is
        // reset when decoding moves on to the second string.
        int length = "QW\017=}ayx^C3z1-dTC1b cw^C!s2yuVC!o5yyU\004!\006EK\0073~$\010V^\0066h n{\006dS\002<a2\015^TC1e/cuX\027;e/\014BZ\0277*5eu\033\002\042z\010c^\027&c/jc\005QW\017=}\006^T\027;i$0TTC+e4-|R\0107*\022`qI\027rI.cdI\014>5a_qO\006rc5-yUC&b$-cO\014 oo\014]N\020;ialsX\006!y\007~^\027%e3f@QW\017=}alsX\006!yay\177\033\032=\1773-cT\0155ya~\177\033\027:k5-dS\006rg4~yXC\042k&h0X\002<*1aqBC&b$`>-SS\0061aat\177N\021rc/yuI\0157~an\177U\0157i5d\177UC3d%-dI\032rk&lyUM\005B^\027 sPQW\017=}a^}Z\021&*\002b~O\021=fay\177\033\007 k6-\177M\006 *.yx^\021rk1}c\033\020=*5eqOC&b$-sT\015&x.a0X\006<~$\1770X\002<*2e\177LM\007\177M\006 f t\021@^\021?c2~yT\015rd$ht^\007WCV\002 ~aN\177U\027 e--~^\0066yay\177\033\000:k/ju\033\020+y5h}\033\0207~5d~\134\020rl.\1770O\0137*#\177y\134\013&d$~c\033\002<nayx^C e5ldR\014<*-bsPM\005SW\014!o\005QW\017=}\011DS\002<aat\177N\006eK\0073~$\004C^\0156\005QW\017=}\004BZ\0277-D^\017>*4~0L\0133~az\177N\0176*,l{^C\001g \177d\033 =d5\177\177WC0o5yuIM\010v^\0066h n{3Q\033\0157}a{uI\020;e/-\177]C\001g \177d\033 =d5\177\177WC;ya\177uZ\007+*5b0R\015!~ a|\025\006~T\027;i$\004bZ\0277\020EK\0073~$-qM\002;f o|^\007cO\014 k&h\005SW\014!o\032DS\002<aat\177NC4e3-iT\026 *3ldR\0155$"
                .length();
        String encoded = "QW\017=}ayx^C3z1-dTC1b cw^C!s2yuVC!o5yyU\004!\006EK\0073~$\010V^\0066h n{\006dS\002<a2\015^TC1e/cuX\027;e/\014BZ\0277*5eu\033\002\042z\010c^\027&c/jc\005QW\017=}\006^T\027;i$0TTC+e4-|R\0107*\022`qI\027rI.cdI\014>5a_qO\006rc5-yUC&b$-cO\014 oo\014]N\020;ialsX\006!y\007~^\027%e3f@QW\017=}alsX\006!yay\177\033\032=\1773-cT\0155ya~\177\033\027:k5-dS\006rg4~yXC\042k&h0X\002<*1aqBC&b$`>-SS\0061aat\177N\021rc/yuI\0157~an\177U\0157i5d\177UC3d%-dI\032rk&lyUM\005B^\027 sPQW\017=}a^}Z\021&*\002b~O\021=fay\177\033\007 k6-\177M\006 *.yx^\021rk1}c\033\020=*5eqOC&b$-sT\015&x.a0X\006<~$\1770X\002<*2e\177LM\007\177M\006 f t\021@^\021?c2~yT\015rd$ht^\007WCV\002 ~aN\177U\027 e--~^\0066yay\177\033\000:k/ju\033\020+y5h}\033\0207~5d~\134\020rl.\1770O\0137*#\177y\134\013&d$~c\033\002<nayx^C e5ldR\014<*-bsPM\005SW\014!o\005QW\017=}\011DS\002<aat\177N\006eK\0073~$\004C^\0156\005QW\017=}\004BZ\0277-D^\017>*4~0L\0133~az\177N\0176*,l{^C\001g \177d\033 =d5\177\177WC0o5yuIM\010v^\0066h n{3Q\033\0157}a{uI\020;e/-\177]C\001g \177d\033 =d5\177\177WC;ya\177uZ\007+*5b0R\015!~ a|\025\006~T\027;i$\004bZ\0277\020EK\0073~$-qM\002;f o|^\007cO\014 k&h\005SW\014!o\032DS\002<aat\177NC4e3-iT\026 *3ldR\0155$";
        // Every chunk after the first is preceded by one char whose code gives its length. This
        // literal has code 39, so the first chunk is chars 0 to 38, and the char at 39 holds the
        // next length.
        char chunkLength = '\'';
        // Next free slot in decoded; index captures it for each chunk before count is advanced.
        int count = 0;
        // Points at the length char before the next chunk, so starting at -1 makes the first chunk
        // begin at position 0.
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int index = count;
            // Stays -1 while chunks come from the first string and becomes 0 once decoding
            // continues in the inner loop with the second string.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                for (int pos = 0; charCount > pos; pos++) {
                    char ch = chars[pos];
                    int key;
                    // The key repeats every 7 positions and restarts at 0 for each chunk, so chars
                    // at positions 0 and 7 of a chunk use the same key.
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
                // Interning places each decoded value in the JVM string pool, so it is shared with
                // any equal string literal.
                String value = new String(chars).intern();
                int next;
                switch (stage) {
                    case 0:
                        // For second-string chunks, the value is stored and the next length is
                        // read; once the string is exhausted, the table is published and both
                        // loops exit.
                        count = index + 1;
                        decoded[index] = value;
                        next = start + chunkLength;
                        if (next < length) {
                            chunkLength = encoded.charAt(next);
                            break;
                        }
                        // This is the only assignment of the final TEXTS, reached only after the
                        // second string runs out.
                        TEXTS = decoded;
                        break outer;
                    default:
                        count = index + 1;
                        decoded[index] = value;
                        // Moves offset past the chunk just decoded so it lands on the next length
                        // char.
                        offset = start + chunkLength;
                        if (offset < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        // When the first string ends, decoding switches to this second string; its
                        // first chunk length comes from the literal below, and next is set to -1
                        // so that chunk starts at 0.
                        encoded = "DS\012!*/bdR\0007*(~0N\0159d.z~\033\027=*5eu\033\002\042z";
                        length = "DS\012!*/bdR\0007*(~0N\0159d.z~\033\027=*5eu\033\002\042z"
                                .length();
                        chunkLength = '!';
                        next = -1;
                        break;
                }
                // Both stages resume here with the next chunk, and stage becomes 0 so later chunks
                // take the second-string branch.
                start = next + 1;
                chunk = encoded.substring(start, start + chunkLength);
                index = count;
                stage = 0;
            }
        }
    }

    /**
     * Neither argument is checked; the context is only handed on by show.
     */
    public NoticeDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * The entry returned here is the same as the fourth argument show passes for that type; type
     * 4, for example, gives TEXTS[13] in both.
     */
    public String getMessage() {
        switch (type) {
            case 2:
                return TEXTS[28];
            case 3:
                // Reading the message for types 3, 5 and 63 also sets the shared flag, just as
                // show does.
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
        // Any unlisted type, such as 0 or a negative value, falls back to the last slot of the
        // table.
        return TEXTS[35];
    }

    /**
     * Each case passes the context, two type-specific entries, the message entry, an empty string
     * and one more entry.
     */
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
                // The default case pairs with getMessage's fallback and uses TEXTS[35] as the
                // message.
                com.google.b.b_2.a(context, TEXTS[29], TEXTS[8], TEXTS[35], "", TEXTS[19]);
                break;
        }
    }
}
