/*
 * Wraps text for display inside a context of known direction, using Unicode bidi control
 * characters so that opposite-direction text keeps its order among its neighbours. unicodeWrap
 * picks the text's direction with a heuristic. It adds a leading mark, an embedding pair when text
 * and context differ, and a trailing mark; the marks depend on getEntryDirectionality and
 * getExitDirectionality. Those two scan the text with a DirectionalityScanner, which steps by code
 * point and reads cached directionality below U+0700. getInstance picks the LTR or RTL shared
 * formatter from the default locale.
 */
package text.bidi;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.util.Locale;

public final class BidiFormatter {
    public static final TextDirectionHeuristicCompat DEFAULT_TEXT_DIRECTION_HEURISTIC = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    /**
     * Flag bit 2 turns on the leading directional mark in unicodeWrap; both shared instances set
     * it.
     */
    public static final BidiFormatter LTR_INSTANCE = new BidiFormatter(false, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    public static final String LRM_STRING = Character.toString('\u200e');
    public static final String RLM_STRING = Character.toString('\u200f');
    /**
     * Assigned in the static block at the end of the class, after the default heuristic it uses
     * has been set.
     */
    public static final BidiFormatter RTL_INSTANCE;
    public final int mFlags;
    public final TextDirectionHeuristicCompat mDefaultTextDirectionHeuristicCompat;
    public final boolean mIsRtlContext;

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat textDirectionHeuristicCompat) {
        this.mIsRtlContext = isRtlContext;
        this.mFlags = flags;
        this.mDefaultTextDirectionHeuristicCompat = textDirectionHeuristicCompat;
    }

    // Direction of the text's start: -1 for LTR, 1 for RTL, 0 if it cannot be told.
    public static int getEntryDirectionality(CharSequence charSequence) {
        DirectionalityScanner directionalityScanner = new DirectionalityScanner(charSequence);
        directionalityScanner.index = 0;
        int firstNonEmptyDepth = 0;
        int embeddingDirection = 0;
        int currentDepth = 0;
        // Forward scan: codes 0, 1 and 2 are Character's left-to-right, right-to-left and Arabic
        // classes, and such a strong character at depth 0 decides at once. Boundary neutrals (9)
        // are skipped. Codes 14 to 18 are LRE, LRO, RLE, RLO and PDF, which change the depth. Any
        // other character ends the scan, and firstNonEmptyDepth records its depth.
        while (directionalityScanner.index < directionalityScanner.length && firstNonEmptyDepth == 0) {
            byte b;
            directionalityScanner.lastChar = directionalityScanner.text.charAt(directionalityScanner.index);
            if (Character.isHighSurrogate(directionalityScanner.lastChar)) {
                int codePoint = Character.codePointAt(directionalityScanner.text, directionalityScanner.index);
                directionalityScanner.index += Character.charCount(codePoint);
                b = Character.getDirectionality(codePoint);
            } else {
                ++directionalityScanner.index;
                b = directionalityScanner.lastChar < '\u0700' ? DirectionalityScanner.DIR_TYPE_CACHE[directionalityScanner.lastChar] : Character.getDirectionality(directionalityScanner.lastChar);
            }
            if (b != 0) {
                if (b != 1 && b != 2) {
                    if (b == 9) continue;
                    switch (b) {
                        case 14:
                        case 15: {
                            ++currentDepth;
                            embeddingDirection = -1;
                            continue;
                        }
                        case 16:
                        case 17: {
                            ++currentDepth;
                            embeddingDirection = 1;
                            continue;
                        }
                        case 18: {
                            --currentDepth;
                            embeddingDirection = 0;
                            continue;
                        }
                        default:
                            break;
                    }
                } else if (currentDepth == 0) {
                    return 1;
                }
            } else if (currentDepth == 0) {
                return -1;
            }
            firstNonEmptyDepth = currentDepth;
        }
        // Either no content character was found or the first one is a neutral at depth 0.
        if (firstNonEmptyDepth == 0) {
            return 0;
        }
        // The last mark passed was an unclosed embedding start, and the first content lies
        // directly inside it.
        if (embeddingDirection != 0) {
            return embeddingDirection;
        }
        // Walk back to find the embedding that contains the first strong character
        while (directionalityScanner.index > 0) {
            // For U+202A U+202B U+202C 'a' the scan stops after 'a' at depth 1. Walking back, the
            // PDF raises the depth to 2, the RLE at depth 2 does not match and drops it to 1, and
            // the LRE at depth 1 matches, giving -1.
            switch (directionalityScanner.getPreviousDirectionality()) {
                case 14:
                case 15:
                    if (firstNonEmptyDepth == currentDepth) return -1;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyDepth == currentDepth) return 1;
                    break;
                case 18:
                    ++currentDepth;
                    continue;
                default:
                    continue;
            }
            --currentDepth;
        }
        return 0;
    }

    // Direction of the text's end: -1 for LTR, 1 for RTL, 0 if it cannot be told.
    public static int getExitDirectionality(CharSequence charSequence) {
        DirectionalityScanner directionalityScanner = new DirectionalityScanner(charSequence);
        directionalityScanner.index = directionalityScanner.length;
        int currentDepth = 0;
        int lastNonEmptyDepth = 0;
        // Backward scan: a strong character at depth 0 decides at once. Read from the end, a PDF
        // opens a level and an embedding start closes one. A start mark whose level equals
        // lastNonEmptyDepth gives its direction. For U+202B 'a' U+202C: the PDF makes depth 1, 'a'
        // records 1, and the RLE at depth 1 returns 1.
        while (directionalityScanner.index > 0) {
            int previousDirectionality = directionalityScanner.getPreviousDirectionality();
            if (previousDirectionality != 0) {
                if (previousDirectionality != 1 && previousDirectionality != 2) {
                    if (previousDirectionality == 9) {
                        continue;
                    }
                    switch (previousDirectionality) {
                        case 14:
                        case 15:
                            if (lastNonEmptyDepth == currentDepth) return -1;
                            currentDepth--;
                            continue;
                        case 16:
                        case 17:
                            if (lastNonEmptyDepth == currentDepth) return 1;
                            currentDepth--;
                            continue;
                        case 18:
                            currentDepth++;
                            continue;
                        default:
                            if (lastNonEmptyDepth == 0) {
                                break;
                            }
                            continue;
                    }
                } else {
                    if (currentDepth == 0) return 1;
                    if (lastNonEmptyDepth != 0) continue;
                }
            } else {
                if (currentDepth == 0) return -1;
                if (lastNonEmptyDepth != 0) continue;
            }
            lastNonEmptyDepth = currentDepth;
        }
        return 0;
    }

    public static BidiFormatter getInstance() {
        Locale locale = Locale.getDefault();
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; any other value yields the LTR
        // formatter.
        if (TextUtils.getLayoutDirectionFromLocale(locale) != 1) return LTR_INSTANCE;
        return RTL_INSTANCE;
    }

    public CharSequence unicodeWrap(CharSequence charSequence, TextDirectionHeuristicCompat textDirectionHeuristicCompat) {
        boolean isRtl;
        if (charSequence == null) {
            return null;
        }
        int length = charSequence.length();
        // The given heuristic decides the direction of the whole text, and that one decision
        // drives the marks and the embedding.
        isRtl = textDirectionHeuristicCompat.isRtl(charSequence, 0, length);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean insertMarks = (this.mFlags & 2) != 0;
        String markAfter = "";
        if (insertMarks) {
            boolean strongRtl = (isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR).isRtl(charSequence, 0, charSequence.length());
            // In an LTR context an LRM is prepended when strongRtl holds or the text starts RTL.
            // In an RTL context an RLM is prepended when strongRtl is false or the text starts
            // LTR. Otherwise nothing is added.
            spannableStringBuilder.append(!this.mIsRtlContext && (strongRtl || getEntryDirectionality(charSequence) == 1) ? LRM_STRING
                    : this.mIsRtlContext && (!strongRtl || getEntryDirectionality(charSequence) == -1) ? RLM_STRING : "");
        }
        boolean needsEmbedding = isRtl != this.mIsRtlContext;
        if (needsEmbedding) {
            // 8235 and 8234 are U+202B RLE and U+202A LRE, and the U+202C PDF appended after the
            // text closes them. With LTR_INSTANCE and text the heuristic finds RTL, the text is
            // wrapped as RLE, text, PDF.
            int embeddingChar = isRtl ? 8235 : 8234;
            spannableStringBuilder.append((char)embeddingChar);
        }
        spannableStringBuilder.append(charSequence);
        if (needsEmbedding) {
            spannableStringBuilder.append('\u202c');
        }
        boolean strongRtl = (isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR).isRtl(charSequence, 0, charSequence.length());
        // The trailing mark follows the same rule as the leading one but tests
        // getExitDirectionality.
        if (!this.mIsRtlContext && (strongRtl || getExitDirectionality(charSequence) == 1)) {
            markAfter = LRM_STRING;
        } else if (this.mIsRtlContext && (!strongRtl || getExitDirectionality(charSequence) == -1)) {
            markAfter = RLM_STRING;
        }
        spannableStringBuilder.append(markAfter);
        return spannableStringBuilder;
    }

    /**
     * Cursor over a CharSequence: callers set index, and each step moves index and updates
     * lastChar.
     */
    public static final class DirectionalityScanner {
        // Directionality of the first 0x700 characters
        public static final byte[] DIR_TYPE_CACHE = new byte[1792];
        public int index;
        public char lastChar;
        public final CharSequence text;
        public final int length;

        static {
            for (int i = 0; i < 1792; ++i) {
                DirectionalityScanner.DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityScanner(CharSequence charSequence) {
            this.text = charSequence;
            this.length = charSequence.length();
        }

        /**
         * Steps back one code point, counting a surrogate pair as one step; index must be above 0.
         */
        public byte getPreviousDirectionality() {
            this.lastChar = this.text.charAt(this.index - 1);
            if (Character.isLowSurrogate(this.lastChar)) {
                int n = Character.codePointBefore(this.text, this.index);
                this.index -= Character.charCount(n);
                return Character.getDirectionality(n);
            }
            --this.index;
            byte by = this.lastChar < '\u0700' ? (byte)DIR_TYPE_CACHE[(int)this.lastChar] : (byte)Character.getDirectionality(this.lastChar);

            return by;
        }
    }
    static {
        RTL_INSTANCE = new BidiFormatter(true, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    }
}
