/*
 * Exercises creating a song: a type or theme leads through a list screen and an animation screen
 * to a result screen with lyric sections. The lyric can be regenerated and a line edited with a
 * rhyme, empty keywords are refused, and a hummed recording gets an accompaniment. Its static
 * helpers are shared with SingAndSubmitTest: createSong runs the three-screen chain and
 * returnResult hands a finished screen's result to its caller. microphoneHears grants the
 * microphone and feeds a paced sine tone, waitFor lets real time pass while running the main
 * looper, and mp3 checks a file's frame-sync header. Tests that record must call microphoneHears
 * before tapping record.
 */
package com.priretro.cx.child.record.ui;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priretro.cx.child.AppTestCase;
import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.main.MainActivity;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.record.widget.LyricLine;
import com.zaltatro.cx.child.common.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class CreateSongTest extends AppTestCase {

    /** UserSession is a static singleton: a login from an earlier test would outlive its app. */

    /** Home head type button -> theme -> "creating..." -> the result screen. */
    static CreateMusicResultActivity createSong(MainActivity main, String keyword) {
        // Each step opens the next screen from the previous one, and the keyword has to be set on
        // the list screen before creation_btn is tapped.
        main.findViewById(R.id.type_1_tv).performClick();
        CreateMusicListActivity list = openNext(main);
        ((EditText) list.findViewById(R.id.rec_keyword)).setText(keyword);
        list.findViewById(R.id.creation_btn).performClick();
        ValueAnimatorActivity creating = openNext(list);
        return openNext(creating);
    }

    static List<String> lyricsOf(LrcView view) {
        try {
            // LrcView keeps its lines in a private field named lines, which reflection reads
            // without drawing anything; if that field is renamed, this fails with an
            // AssertionError.
            Field f = LrcView.class.getDeclaredField("lines");
            f.setAccessible(true);
            List<String> texts = new ArrayList<>();
            for (Object line : (List<?>) f.get(view)) {
                // Each element is cast to LyricLine, so any other type in the list throws
                // ClassCastException.
                texts.add(((LyricLine) line).getText());
            }
            return texts;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTypeFromTheHomeHeadGivesASongWithLyricParts() {
        CreateMusicResultActivity result = createSong(startAppLoggedIn("13800000001", "abc12345"), "星星");

        assertEquals("主歌", ((TextView) result.findViewById(R.id.type2)).getText().toString());
        assertEquals("副歌", ((TextView) result.findViewById(R.id.type3)).getText().toString());
        List<String> lyrics = lyricsOf((LrcView) result.findViewById(R.id.lyricView));
        // At least four lines, with the theme keyword somewhere among them.
        assertTrue(lyrics.toString(), lyrics.size() >= 4 && lyrics.toString().contains("星星"));
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity child, Activity parent) {
        // receiveResult pairs the child's launching intent with the result code and data the child
        // set, so the parent's onActivityResult runs with the request code it used; idle() lets
        // its handling finish before callers check it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Returns the view itself if it is a TextView, otherwise the first TextView found depth first
     * in child order, or null if the subtree has none.
     */
    static TextView firstTextIn(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the lyrics up by one line, which shows the centre line and its buttons. */
    static void dragOneLine(LrcView view) {
        // One lyric line is taken as 15 sp times 2.4; e.g. at a density of 1 that is 36 px, so the
        // drag moves 21.6 px and then 39.6 px up from the centre before lifting, just over one
        // line, with events 50 ms apart.
        float line = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, view.getResources().getDisplayMetrics()) * 2.4f;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - line * 0.6f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - line * 1.1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - line * 1.1f, 0));
    }

    @Test
    public void anEmptyThemeOrSearchWordIsRefused() {
        MainActivity main = startAppLoggedIn("13800000001", "abc12345");
        main.findViewById(R.id.player).performClick();
        CreateMusicSelectActivity select = openNext(main);
        select.findViewById(R.id.rec_type_5).performClick();
        CreateMusicListActivity list = openNext(select);
        // With no keyword, the tap only shows the hint toast and starts no screen.
        list.findViewById(R.id.creation_btn).performClick();
        assertEquals(list.getString(R.string.rec_keyword_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(list).getNextStartedActivity() == null);

        ((EditText) list.findViewById(R.id.rec_keyword)).setText("花儿");
        list.findViewById(R.id.creation_btn).performClick();
        // The inner openNext gives the animation screen, and the outer one gives the result screen
        // it opens.
        CreateMusicResultActivity result = openNext(openNext(list));
        // The drag reveals change_lrc_center, which opens the editor.
        dragOneLine((LrcView) result.findViewById(R.id.lyricView));
        result.findViewById(R.id.change_lrc_center).performClick();
        ModifyLyricActivity editor = openNext(result);
        editor.findViewById(R.id.creative_tool).performClick();
        // With the search box empty, the tap must show a tip and leave the request count
        // unchanged.
        int before = server.requests().size();
        editor.findViewById(R.id.search).performClick();
        assertEquals(editor.getString(R.string.creative_tool_et_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void theLyricIsRegeneratedAndALineTakesARhyme() {
        CreateMusicResultActivity result = createSong(startAppLoggedIn("13800000002", "abc12345"), "月亮");
        LrcView lrcView = (LrcView) result.findViewById(R.id.lyricView);
        List<String> first = lyricsOf(lrcView);

        result.findViewById(R.id.change_lyric).performClick();
        idle();
        List<String> lyrics = lyricsOf(lrcView);
        // The regenerated lyric must differ from the first one while its first line still has the
        // keyword.
        assertNotEquals(first, lyrics);
        assertTrue(lyrics.get(0), lyrics.get(0).contains("月亮"));

        dragOneLine(lrcView);
        assertEquals(View.VISIBLE, result.findViewById(R.id.change_lrc_center).getVisibility());
        result.findViewById(R.id.change_lrc_center).performClick();
        ModifyLyricActivity editor = openNext(result);
        // Runs the tasks posted up to one second ahead, so the editor has built its line views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 1 of lyric_layout must hold the second lyric line, the one centred after the
        // one-line drag.
        EditText line = (EditText) ((LinearLayout) editor.findViewById(R.id.lyric_layout)).getChildAt(1);
        assertEquals(lyrics.get(1), line.getText().toString());
        // a line shortened by hand keeps its caret at its end when the screen comes back
        line.setText(lyrics.get(1).substring(0, 1));
        // After the line is cut to one character, pausing and resuming the editor must leave the
        // caret at 1, the new end.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, line.getSelectionStart());
        // The full line is put back so the rhyme step starts from the generated text.
        line.setText(lyrics.get(1));

        editor.findViewById(R.id.creative_tool).performClick();
        editor.findViewById(R.id.rhyme_query).performClick();
        ((EditText) editor.findViewById(R.id.search_et)).setText("月亮");
        editor.findViewById(R.id.search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first TextView in the pager is the first rhyme offered.
        TextView rhyme = firstTextIn(editor.findViewById(R.id.view_pager));
        assertEquals("光", rhyme.getText().toString());
        line.requestFocus();
        // With the last character selected, the tapped rhyme replaces it; e.g. a line ABCDEFG with
        // rhyme R becomes ABCDEFR, which is what edited computes.
        line.setSelection(line.length() - 1, line.length());
        rhyme.performClick();
        String edited = lyrics.get(1).substring(0, lyrics.get(1).length() - 1) + rhyme.getText();
        assertEquals(edited, line.getText().toString());

        editor.findViewById(R.id.fold).performClick();
        editor.findViewById(R.id.sure_tv).performClick();
        returnResult(editor, result);
        assertEquals(edited, lyricsOf(lrcView).get(1));
    }

    /**
     * The microphone hears a steady 440 Hz hum, delivered at the pace it is sung; the person has
     * granted the recording and storage permissions.
     */
    static void microphoneHears() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider builds a source for each record it is given, and each source keeps its own
        // start time and count of samples sent.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private final long start = System.nanoTime();
            private long sent;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                // The samples already sent decide when this read is due; e.g. at 44100 Hz, after
                // 44100 samples it is due one second after start. The remaining wait is slept as
                // whole milliseconds plus the leftover nanoseconds.
                long due = start + sent * 1000000000L / rate;
                long wait = due - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1000000, (int) (wait % 1000000));
                    } catch (InterruptedException e) {
                        // An interrupt ends the read with zero samples instead of an exception.
                        return 0;
                    }
                }
                for (int i = 0; i < size; i++) {
                    // An amplitude of 8000 stays inside the 16-bit range, and indexing by sent + i
                    // keeps the sine phase continuous from one read to the next.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (sent + i) / rate));
                }
                sent += size;
                return size;
            }
        });
    }

    /** Lets real time pass (the recorder's thread, uploads) while the main looper keeps running. */
    static void waitFor(long millis, BooleanSupplier done) {
        // A do-while, so at least one step runs: each step sleeps 50 ms of real time for
        // background threads, then advances the main looper by 50 ms. A null done waits out the
        // full time; otherwise the loop stops once done is true, and running out of time does not
        // fail.
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end && (done == null || !done.getAsBoolean()));
    }

    /** An MPEG audio file: frames that start with the 11-bit frame sync. */
    static byte[] mp3(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // More than 2000 bytes, starting with 0xFF and then a byte whose top three bits are
            // set, eleven set bits in a row; e.g. 0xFF 0xFB passes and 0x00 0x00 fails. The bytes
            // are returned for later comparison.
            assertTrue(file + " holds " + bytes.length + " bytes", bytes.length > 2000
                    && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0);
            return bytes;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aHummedMp3GetsAnAccompaniment() {
        CreateMusicResultActivity result = createSong(startAppLoggedIn("13800000003", "abc12345"), "太阳");
        result.findViewById(R.id.change_accompaniment).performClick();
        AccompanimentActivity accompaniment = openNext(result);
        // an interrupted permission request answers with nothing
        accompaniment.onRequestPermissionsResult(0, new String[0], new int[0]);
        accompaniment.findViewById(R.id.humming_generation).performClick();
        idle();
        // The humming tap shows a tips dialog tagged dialog_message, which is cancelled before
        // recording.
        android.support.v4.app.DialogFragment tips = (android.support.v4.app.DialogFragment)
                accompaniment.getSupportFragmentManager().findFragmentByTag("dialog_message");
        tips.getDialog().findViewById(R.id.dialog_cancel).performClick();
        idle();

        microphoneHears();
        View record = accompaniment.findViewById(R.id.record);
        record.performClick();
        // The looper clock jumps 4 s, then 3 s of real time pass for the recorder thread, so the
        // shown time is accepted at either 00:02 or 00:03.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitFor(3000, null);
        record.performClick();
        waitFor(5000, record::isEnabled);
        String shown = ((TextView) accompaniment.findViewById(R.id.record_time)).getText().toString();
        assertTrue(shown, shown.startsWith("00:03") || shown.startsWith("00:02"));
        File[] files = new File(StoragePaths.recordAudioDir).listFiles();
        // A single take must leave exactly one file in the recording directory.
        assertEquals(1, files.length);
        mp3(files[0]);

        accompaniment.findViewById(R.id.generate_btn).performClick();
        final ValueAnimatorActivity creating = openNext(accompaniment);
        // The animation screen finishes by itself, and its result is then handed back to the
        // accompaniment screen.
        waitFor(10000, creating::isFinishing);
        returnResult(creating, accompaniment);
        assertEquals("伴奏生成成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /app/audio/hun_accompany"));
        accompaniment.findViewById(R.id.sure).performClick();
        // The sure tap finishes the accompaniment screen, whose result is then handed to the
        // result screen.
        assertTrue(accompaniment.isFinishing());
        returnResult(accompaniment, result);
    }
}
