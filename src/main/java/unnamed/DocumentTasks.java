package unnamed;

import android.content.Intent;

import org.melrodex.ui.BaseMainActivity;

public class DocumentTasks {
    public DocumentTasks(final BaseMainActivity<?, ?> activity) {
    }
    public ResultFuture<TaskResult> launch(final DocumentTask task) {
        return null;
    }
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }
}
