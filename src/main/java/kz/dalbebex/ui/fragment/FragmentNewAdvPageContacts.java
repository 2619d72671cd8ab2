/*
 * Builds the contacts page of the new-advert form: up to three phones, each split into prefix,
 * code and number fields, plus an email, a comment choice and, for guests, an owner type.
 * onCreateView binds the views, loads the shared preferences and prefills the email. If
 * ActivityNewAdv.mAdvertData holds an existing advert, it also fills the comment spinner and the
 * phone fields from it. When the user_type preference is 2, an async lookup may reveal a "publish
 * from company" checkbox. validate() and getValues() read the views and prefs set in onCreateView,
 * so they need the view to have been created first; getValues() also sets
 * ActivityNewAdv.isModerated when the phone digits differ from the stored advert.
 */
package kz.dalbebex.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.andreabaccega.widget.FormEditText;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import kz.dalbebex.R;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.utils.FieldValidators;
import kz.dalbebex.utils.HttpClient;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.UserEmailFetcher;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentNewAdvPageContacts extends BaseDalbebexFragment {
    private static final String TAG = "FragmentNewAdvPageContacts";
    private final String KEY = "key";

    /**
     * One prefix/code/number triple per phone; only phone 1 is required by validate().
     */
    private FormEditText edt_phone_1_prefix, edt_phone_1_code, edt_phone_1_number;
    private FormEditText edt_phone_2_prefix, edt_phone_2_code, edt_phone_2_number;
    private FormEditText edt_phone_3_prefix, edt_phone_3_code, edt_phone_3_number;
    private FormEditText edt_email;
    private Spinner spn_comment;
    private Spinner spn_owner;
    private CheckBox cbxFromCompany;
    /**
     * Assigned in onCreateView; getUserCompany() and getValues() read it and depend on that having
     * run.
     */
    private SharedPreferences prefs;

    public FragmentNewAdvPageContacts() {
    }

    public static FragmentNewAdvPageContacts newInstance() {
        FragmentNewAdvPageContacts fragment = new FragmentNewAdvPageContacts();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY)) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_adv_page_contacts, container, false);
        spn_owner = (Spinner) rootView.findViewById(R.id.spinner_owner);
        edt_phone_1_prefix = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_1_prefix);
        edt_phone_1_code = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_1_code);
        edt_phone_1_number = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_1_number);
        edt_phone_2_prefix = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_2_prefix);
        edt_phone_2_code = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_2_code);
        edt_phone_2_number = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_2_number);
        edt_phone_3_prefix = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_3_prefix);
        edt_phone_3_code = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_3_code);
        edt_phone_3_number = (FormEditText) rootView.findViewById(R.id.form_edit_text_phone_3_number);
        edt_email = (FormEditText) rootView.findViewById(R.id.form_edit_text_email);
        spn_comment = (Spinner) rootView.findViewById(R.id.spinner_comment);
        cbxFromCompany = (CheckBox) rootView.findViewById(R.id.cbx_from_company);

        // Default comment choice, overridden below when an existing advert has a has_comment
        // value.
        spn_comment.setSelection(2);
        prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // A logged-in user with a stored email gets it locked; in every other case the email comes
        // from UserEmailFetcher and stays editable.
        if (prefs.getBoolean("is_user_logged_in", false)) {
            String mEmail = prefs.getString("user_email", "");
            if (!mEmail.equals("")) {
                edt_email.setText(mEmail);
                edt_email.setEnabled(false);
            } else {
                edt_email.setText(UserEmailFetcher.getEmail(getActivity()));
            }
        } else {
            edt_email.setText(UserEmailFetcher.getEmail(getActivity()));
        }

        // The owner-type row is shown only to guests. Picking position 1 opens a non-cancelable
        // dialog whose OK resets the spinner to 0, so a guest cannot keep that choice.
        if (!prefs.getBoolean("is_user_logged_in", false)) {
            rootView.findViewById(R.id.layout_owner_type).setVisibility(View.VISIBLE);
            spn_owner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Чтобы подать объявление от агентства или специалиста нужно войти или зарегистрироваться");
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                spn_owner.setSelection(0);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // The company checkbox only changes when the async response carries a name.
        if (prefs.getInt("user_type", 0) == 2) {
            getUserCompany();
        }

        // Editing an existing advert: its "data" object supplies the comment choice and phones.
        if (ActivityNewAdv.mAdvertData != null) {
            try {
                JSONObject data = ActivityNewAdv.mAdvertData.getJSONObject("data");
                if (!data.isNull("has_comment")) {
                    spn_comment.setSelection(data.getInt("has_comment"));
                }
                if (!data.isNull("phone")) {
                    // Stored phones are joined by comma and space; getValues() writes a
                    // non-breaking space instead, which this split also matches.
                    String[] phones = data.getString("phone").split(",[ \\u00A0]");
                    for (int i = 0; i < phones.length; i++) {
                        EditText prefix = null;
                        EditText code = null;
                        EditText number = null;
                        // Keeps only digits and '+', e.g. "+7 (701) 1234567" becomes
                        // "+77011234567".
                        String phone = phones[i].replaceAll("[^\\d+]","");
                        // Indexes past 2 leave all three fields null, so a fourth or later stored
                        // phone is skipped by the null check below.
                        switch (i) {
                            case 0:
                                prefix = edt_phone_1_prefix;
                                code = edt_phone_1_code;
                                number = edt_phone_1_number;
                                break;
                            case 1:
                                prefix = edt_phone_2_prefix;
                                code = edt_phone_2_code;
                                number = edt_phone_2_number;
                                break;
                            case 2:
                                prefix = edt_phone_3_prefix;
                                code = edt_phone_3_code;
                                number = edt_phone_3_number;
                                break;
                        }
                        if (prefix != null && code != null && number != null) {
                            // Fixed split of the cleaned string: first 2 chars as prefix, next 3
                            // as code, rest as number, e.g. "+7", "701", "1234567". A string
                            // shorter than 5 chars fills only the parts it reaches.
                            prefix.setText(phone.substring(0, Math.min(2, phone.length())));
                            code.setText(phone.substring(Math.min(2, phone.length()), Math.min(5, phone.length())));
                            number.setText(phone.substring(Math.min(5, phone.length()), phone.length()));
                        }
                    }
                }
            } catch (JSONException e) {
                Loggi.e(TAG, "Error parsign phones "+e.getMessage());
            }
        }
        return rootView;
    }

    /**
     * Requests the company linked to the stored email, URL-encoded into the query. On a success
     * response with a non-null "name", the checkbox gets the company name as text and its id as
     * tag, which getValues() later sends, and becomes visible. A null name is only logged.
     */
    private void getUserCompany() {
        String email = prefs.getString("user_email", "");
        final String path = "https://listings.example/ajax/get-ancestor-company?email=" + Uri.encode(email);
        HttpClient.getAjax(path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.isNull("name")) {
                    Loggi.e(TAG, "Error in " + path + ":" + response.toString());
                } else {
                    try {
                        cbxFromCompany.setText("Опубликовать объявление от имени компании " + response.getString("name"));
                        cbxFromCompany.setTag(response.getString("id"));
                        cbxFromCompany.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        Loggi.e(TAG, e);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in order and stop at the first failing field, which gets the error; the result is
     * true only when all checks pass. Only code plus number length is counted, so prefix length
     * does not matter, e.g. code "701" + number "1234567" = 10 passes. Lengths use untrimmed text,
     * so spaces count.
     */
    public boolean validate() {
        boolean valid = false;
        int mPhoneNumber1Chars = getSize(edt_phone_1_code) + getSize(edt_phone_1_number);
        // Code and number both empty gives the "fill in the number" error instead of a format
        // error.
        if (mPhoneNumber1Chars == 0) {
            edt_phone_1_number.setError("Заполните номер телефона");
        } else if (!getText(edt_phone_1_prefix).equals("") && !getText(edt_phone_1_code).equals("") && !getText(edt_phone_1_number).equals("")) {
            if (mPhoneNumber1Chars != 10) {
                setError(edt_phone_1_number);
            } else {
                int mPhoneNumber2Chars = getSize(edt_phone_2_code) + getSize(edt_phone_2_number);
                // Phones 2 and 3 may be fully empty (0 chars) or exactly 10 chars; their prefix is
                // not checked.
                if (mPhoneNumber2Chars != 10 && mPhoneNumber2Chars != 0) {
                    setError(edt_phone_2_number);
                } else {
                    int mPhoneNumber3Chars = getSize(edt_phone_3_code) + getSize(edt_phone_3_number);
                    if (mPhoneNumber3Chars != 10 && mPhoneNumber3Chars != 0) {
                        setError(edt_phone_3_number);
                    } else {
                        // Email is validated only after all phones pass.
                        Editable email = edt_email.getText();
                        if (!FieldValidators.isValidEmail(email)) {
                            edt_email.setError(getString(R.string.error_email_invalid));
                        } else {
                            valid = true;
                        }
                    }
                }
            }
        } else {
            setError(edt_phone_1_number);
        }
        return valid;
    }

    private String getText(FormEditText tv) {
        return tv.getText().toString();
    }

    private int getSize(FormEditText tv) {
        return getText(tv).length();
    }

    private void setError(FormEditText tv) {
        tv.setError("Неправильный формат номера");
    }

    /**
     * Builds the request fields for this page, keyed as "data[...]", from the current view state.
     */
    public HashMap<String, String> getValues() {
        HashMap<String, String> params = new HashMap<>();
        // "2" for a logged-in user whose user_type is neither 0 nor 1; guests and types 0 and 1
        // send "1".
        if (prefs.getBoolean("is_user_logged_in", false) &&
                (prefs.getInt("user_type", 0) != 0
                        && prefs.getInt("user_type", 0) != 1))
            params.put("data[who]", "2");
        else
            params.put("data[who]", "1");

        // The company id is sent only when getUserCompany() revealed the checkbox and the user
        // checked it.
        if (cbxFromCompany.getVisibility() == View.VISIBLE) {
            if (cbxFromCompany.isChecked()) {
                params.put("data[company.id]", cbxFromCompany.getTag().toString());
            }
        }

        params.put("data[email]", edt_email.getText().toString().trim());
        // Sent as the spinner position, the same index onCreateView restores with setSelection.
        params.put("data[has_comment]", String.valueOf(spn_comment.getSelectedItemPosition()));
        // Formats each phone as "prefix (code) number", e.g. "+7 (701) 1234567". Phones 2 and 3
        // are appended only when their number part is non-empty, joined by a comma and a
        // non-breaking space.
        String phoneNumber = String.format("%s (%s) %s", toStr(edt_phone_1_prefix), toStr(edt_phone_1_code), toStr(edt_phone_1_number));
        if (!toStr(edt_phone_2_number).equals("")) {
            phoneNumber += ",\u00A0" + String.format("%s (%s) %s", toStr(edt_phone_2_prefix), toStr(edt_phone_2_code), toStr(edt_phone_2_number));
        }
        if (!toStr(edt_phone_3_number).equals("")) {
            phoneNumber += ",\u00A0" + String.format("%s (%s) %s", toStr(edt_phone_3_prefix), toStr(edt_phone_3_code), toStr(edt_phone_3_number));
        }
        params.put("data[phone]", phoneNumber);
        if (ActivityNewAdv.mAdvertData != null) {
            try {
                JSONObject data = ActivityNewAdv.mAdvertData.getJSONObject("data");
                if (!data.isNull("phone")) {
                    // Compares digits only, so formatting changes do not count; any change in
                    // digits, including a different prefix digit, flags the advert for moderation.
                    if (!data.getString("phone").replaceAll("\\D+","").equals(phoneNumber.replaceAll("\\D+",""))) {
                        ActivityNewAdv.isModerated = true;
                    }
                }
            } catch (JSONException e) {
                Loggi.e(TAG, e.getMessage());
            }
        }
        return params;
    }

    /**
     * Trims, unlike getText() used by validate(), so the sent values drop surrounding spaces.
     */
    private String toStr(FormEditText tv) {
        return tv.getText().toString().trim();
    }
}
