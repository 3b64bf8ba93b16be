/*
 * Checks the code answered by Start.call for "studyCode": the first call makes a non-empty code, a
 * later call answers the same value, and the file "study_code" in the activity's files directory
 * holds it as UTF-8 text. Each test builds its own activity through Robolectric.
 */
package app.vinaya.vinaya_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyCodeTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Path where the code is expected to be kept; the tests read it or block it.
     */
    private final File file = new File(activity.getFilesDir(), "study_code");

    private Object studyCode() throws Exception {
        return Start.call(activity, "app/study", "studyCode", Collections.emptyMap());
    }

    @Test
    public void theCodeIsMadeOnceAndKeptInTheFile() throws Exception {
        String code = (String) ((List<?>) studyCode()).get(0);
        assertFalse(code.isEmpty());
        // A second call must answer the same one-element list, so the code is not made again.
        assertEquals(Collections.singletonList(code), studyCode());
        assertEquals(code, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anUnreadableFileAnswersNull() throws Exception {
        // Making a directory at the file's path leaves nothing readable there, so the answer is a
        // list holding null.
        file.mkdirs();
        assertEquals(Collections.singletonList(null), studyCode());
    }
}
