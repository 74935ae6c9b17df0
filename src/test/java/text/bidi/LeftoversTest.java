/*
 * Checks two helpers under the device runner: how BidiFormatter wraps right-to-left text in a
 * left-to-right context, and how MappingSequence maps a Kotlin sequence lazily.
 */
package text.bidi;

import static org.junit.Assert.assertEquals;

import androidx.core.text.TextDirectionHeuristicsCompat;
import java.util.ArrayList;
import java.util.List;
import kotlin.sequences.SequencesKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import testing.DeviceRunner;
import util.sequence.MappingSequence;

@RunWith(DeviceRunner.class)
public class LeftoversTest {

    @Test
    public void rtlTextIsMarkedInAnLtrContextAndLtrTextIsLeftAsItIs() {
        BidiFormatter ltr = BidiFormatter.LTR_INSTANCE;
        String hebrew = "\u05e9\u05dc\u05d5\u05dd";
        // Strongly right-to-left text is enclosed in U+202B and U+202C, with a left-to-right mark
        // U+200E on each side, while plain ASCII text is returned without any marks.
        assertEquals("\u200e\u202b" + hebrew + "\u202c\u200e",
                ltr.unicodeWrap(hebrew, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).toString());
        assertEquals("hello", ltr.unicodeWrap("hello", TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).toString());
    }

    @Test
    public void aSequenceIsMappedLazily() {
        List<Integer> seen = new ArrayList<>();
        MappingSequence<Integer, String> mapped = new MappingSequence<>(
                SequencesKt.sequenceOf(1, 2, 3), n -> {
                    seen.add(n);
                    return "#" + n;
                });
        // Nothing is mapped when the sequence is built, and the first next maps only 1.
        assertEquals(List.of(), seen);
        java.util.Iterator<String> it = mapped.iterator();
        assertEquals("#1", it.next());
        assertEquals(List.of(1), seen);
        assertEquals(List.of("#1", "#2", "#3"), SequencesKt.toList(mapped));
    }
}
