package util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.lyt.R;

/**
 * A toast in the middle of the screen with two lines, e.g. the points a user just earned: the
 * text (score "str") above the value (score "val"). The layout holds TextViews
 * tv_center_toast_text and tv_center_toast_value.
 */
public class CenterToast {

    private final Toast toast;

    public CenterToast(Context context, int layoutId, String text, String value) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.tv_center_toast_text)).setText(text);
        ((TextView) view.findViewById(R.id.tv_center_toast_value)).setText(value);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
