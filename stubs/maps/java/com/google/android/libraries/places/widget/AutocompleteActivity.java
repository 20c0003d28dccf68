// Stand-in for the Places SDK (com.google.android.libraries.places): not served in a usable version, and its autocomplete needs Google's servers.
// The user types a place name and its latitude and longitude; OK hands them back to the caller.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AutocompleteActivity extends Activity {
    private EditText name, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = field(layout, "Place name", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(layout, "Latitude", number);
        longitude = field(layout, "Longitude", number);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> done());
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private void done() {
        Double lat = number(latitude), lng = number(longitude);
        if (lat == null || lng == null) {
            return;
        }
        // Only a successful result is set, so callers see RESULT_OK or, after a back press, the
        // default RESULT_CANCELED; the library's screen can also answer with
        // AutocompleteActivity.RESULT_ERROR.
        setResult(RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_NAME, name.getText().toString().trim())
                .putExtra(Autocomplete.EXTRA_LATITUDE, (double) lat)
                .putExtra(Autocomplete.EXTRA_LONGITUDE, (double) lng));
        finish();
    }

    private Double number(EditText editText) {
        try {
            return Double.valueOf(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            editText.setError("Enter a number");
            return null;
        }
    }
}
