/*
 * Shows a price field as a phone-keyboard text input headed by the form label, with a
 * PriceTextWatcher attached. The text is pre-filled from the advert's system data rather than from
 * the field's own saved value. The only check is that the field is not empty. getValue returns the
 * text with every space removed, so "12 000" is returned as "12000".
 */
package kz.dalbebex.ui.widget.post;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;

import java.util.ArrayList;

import kz.dalbebex.R;
import kz.dalbebex.ui.widget.PriceTextWatcher;
import kz.dalbebex.utils.EmptyFixedValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceWidget extends WidgetObject {
    public PriceWidget(int id, @NonNull JSONObject object, Context context) throws JSONException {
        super(id, object, context);
    }


    /**
     * Replaces the base validator set: the empty check is always added, whether or not the field
     * is required, and any validators listed in the field description are ignored.
     */
    @Override
    protected void generateValidators(JSONObject object) throws JSONException {
        ((FormEditText)widget).addValidator(new EmptyFixedValidator("Пустое поле"));
    }

    @Override
    protected void inflateView(JSONObject object) throws JSONException {

        layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_formedittext, null);
        ((TextView)layout.findViewById(R.id.section_header)).setText(formLabel);
        widget = layout.findViewById(R.id.widget_edit_text);
        ((FormEditText)widget).setInputType(InputType.TYPE_CLASS_PHONE);
        ((FormEditText) widget).addTextChangedListener(new PriceTextWatcher());
        if(systemData!=null) {
            // The value is read from the "price-2" key of system data, not from data under this
            // field's name. getString throws when that key is absent, which makes the constructor
            // fail.
            String value = systemData.getString("price-2");
            ((FormEditText) widget).setText(value);
        }

        // Must come after widget is assigned above, because the validator is attached by casting
        // widget. The base inflateView is overridden, so nothing else calls this.
        generateValidators(object);

    }

    @Override
    public ArrayList<String> getValue() {
        ArrayList<String> value = new ArrayList<>();
        value.add(((FormEditText) widget).getText().toString().replace(" ",""));
        return value;
    }


}
