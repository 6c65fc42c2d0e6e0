/*
 * Lists the calls the main activity offers its controllers and screens: applying settings, day and
 * night mode, the touch lock, messages, panels, and starting a load task whose future receives the
 * book or its error.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the main activity does for its controllers and screens.
 */
public interface MainView<A, C> {

    void applySettings(AppSettingsDiff diff, AppSettings settings, ViewSettings viewSettings, RenderSettings renderSettings);

    void applyRenderSettings(RenderSettings settings);

    void onRenderSettingsChanged(RenderSettings settings);

    void setDayMode();

    void setNightMode(boolean nightMode);

    void setTouchDisabled(boolean touchDisabled);

    void toggleTouchLock();

    ResultFuture<TaskResult> createLoadTask(DocumentTask task);

    void showMessage(String msg);

    void hideMessage();

    void showPanel(View content, String uiTag, ActionListener onClickListener);

    AppCompatActivity getActivity();
}
