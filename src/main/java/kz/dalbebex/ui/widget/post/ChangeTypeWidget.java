/*
 * Shows a form field as a single checkbox whose caption is a fixed string resource rather than the
 * field's label, and pre-checks it from the saved advert data only when the stored value is
 * exactly "1". Unlike the base checkbox, a stored "true" leaves it unchecked.
 */
package kz.dalbebex.ui.widget.post;

import android.content.Context;
import androidx.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import kz.dalbebex.R;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTypeWidget extends WidgetObject {

    public ChangeTypeWidget(int id, @NonNull JSONObject object, @NonNull Context context) throws JSONException {
        super(id, object, context);
    }

    @Override
    protected void inflateView(JSONObject object) throws JSONException {
        // This runs from the base constructor, after the saved data is loaded, so data and name
        // are already set here.
        layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_checkbox, null);
        CheckBox widgetCheckbox = (CheckBox) layout.findViewById(R.id.widget_checkbox);
        widgetCheckbox.setText(widgetCheckbox.getContext().getString(R.string.exchange_allowed_title));
        widgetCheckbox.setId(id);

        if (!data.isNull(name)) {
            try {
                String checkedStr = data.getString(name);
                boolean checked = CHECKED_VALUE.equals(checkedStr);
                widgetCheckbox.setChecked(checked);
            } catch (JSONException e) {
                Loggi.e(TAG, "checkbox e: " + e.toString());
            }
        }
        widget = widgetCheckbox;
    }
}
