package tasks;

import android.os.Handler;

import app.update.StringDeliveryTask;
import app.vinaya.vinaya_study.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Answers "studyCode": the code that identifies this installation, made once and kept in the file
 * study_code of the files directory. Null where the file can't be read or written.
 */
public final class ResultRunnable implements Runnable {
    public final MainActivity activity;
    public final Handler handler;
    public final MethodChannel.Result result;
    public final int mode;
    public ResultRunnable(MainActivity activity, Handler handler, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.handler = handler;
        this.result = result;
    }
    @Override
    public final void run() {
        String code;
        // One call at a time, so two first calls cannot make two codes.
        synchronized (ResultRunnable.class) {
            try {
                File file = new File(activity.getFilesDir(), "study_code");
                if (file.exists()) {
                    code = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } else {
                    code = UUID.randomUUID().toString();
                    Files.write(file.toPath(), code.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                code = null;
            }
        }
        handler.post(new StringDeliveryTask(result, code, 0));
    }
}
