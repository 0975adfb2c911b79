/*
 * Computes the unloaded output of a two-resistor voltage divider from three text fields, each
 * scaled by a unit spinner. onCreateView inflates the layout, and setupViews must run bindViews
 * before anything else touches the fields, since every handler reads the bound views. One shared
 * listener routes the six buttons. The step buttons read a resistor in ohms through readValue,
 * move it along the tolerance series held by the RatioData singleton, and write it back through
 * setValueDisplay, which also picks the unit spinner position. Calculate reads all three values
 * and shows the formatted result.
 */
package app.divider.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import com.norritec.ratiocalculator.R;
import app.util.NumberParser;
import app.util.RatioData;
import series.SeriesStepper;

//Voltage divider page
public class VoltageDividerFragment extends Fragment {
    EditText voltageInput, r1Input, r2Input;
    Spinner voltageSpinner, r1Spinner, r2Spinner;
    Button r1DecButton, r1IncButton, r2DecButton, r2IncButton, clearButton, calculateButton;
    TextView resultText;
    final int voltageIndex = 0;
    final int r1Index = 1;
    final int r2Index = 2;

    /**
     * The array index matches the spinner position: 0 is ohms, 1 is kilo-ohms and 2 is mega-ohms.
     * Voltage spinner positions 0, 1 and 2 scale by volts, millivolts and microvolts.
     */
    double[] resistorMultipliers = {1, 1e3, 1e6};
    double[] voltageMultipliers = {1, 1e-3, 1e-6};
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast relies on only Buttons being registered with this listener; a view matching
            // none of the six is ignored.
            Button btn = (Button) view;
            if (btn.equals(r1DecButton)) onR1DecClick(view);
            else if (btn.equals(r1IncButton)) onR1IncClick(view);
            else if (btn.equals(r2DecButton)) onR2DecClick(view);
            else if (btn.equals(r2IncButton)) onR2IncClick(view);
            else if (btn.equals(clearButton)) OnBtnClear_Click(view);
            else if (btn.equals(calculateButton)) OnBtnCalculate_Click(view);
        }
    };

    /**
     * Returns the field's value in base units (volts or ohms): the text parsed with a fallback of
     * 0, times the multiplier picked by that field's spinner position. For example, "5" with the
     * R1 spinner at 1 gives 5 × 1e3 = 5000 Ω. An index outside 0–2, or empty or unparseable text,
     * yields 0.
     */
    public double readValue(int index) {
        double value = 0;
        double multiplier;
        if (index < 0 || index > 2) return 0;

        switch (index) {
            case voltageIndex:
                value = NumberParser.parseDoubleOr(voltageInput.getText().toString(), 0);
                // The parameter is reused to hold the spinner position, which must be 0–2 to index
                // the three-entry multiplier arrays.
                index = voltageSpinner.getSelectedItemPosition();
                multiplier = voltageMultipliers[index];
                break;
            case r1Index:
                value = NumberParser.parseDoubleOr(r1Input.getText().toString(), 0);
                index = r1Spinner.getSelectedItemPosition();
                multiplier = resistorMultipliers[index];
                break;
            case r2Index:
                value = NumberParser.parseDoubleOr(r2Input.getText().toString(), 0);
                index = r2Spinner.getSelectedItemPosition();
                multiplier = resistorMultipliers[index];

                break;
            default:
                return 0;
        }
        return value * multiplier;
    }


    //region Initialization & UI Setup
    public void bindViews(View rootView) {
        voltageInput = rootView.findViewById(R.id.et_voltage);
        r1Input = rootView.findViewById(R.id.et_R1);
        r2Input = rootView.findViewById(R.id.et_R2);
        voltageSpinner = rootView.findViewById(R.id.spinner_voltage);
        r1Spinner = rootView.findViewById(R.id.spinner_R1);
        r2Spinner = rootView.findViewById(R.id.spinner_R2);
        r1DecButton = rootView.findViewById(R.id.btn_R1_dec);
        r1IncButton = rootView.findViewById(R.id.btn_R1_inc);
        r2DecButton = rootView.findViewById(R.id.btn_R2_dec);
        r2IncButton = rootView.findViewById(R.id.btn_R2_inc);
        clearButton = rootView.findViewById(R.id.btn_clear);
        calculateButton = rootView.findViewById(R.id.btn_calculate);
        resultText = rootView.findViewById(R.id.tv_result);
    }

    /**
     * Chooses the unit by magnitude and keeps three decimals: 0.0005 becomes "500.000 uV", 0.25
     * becomes "250.000 mV", and 1.667 stays "1.667 V".
     */
    public String formatVoltage(double voltage) {
        if (voltage < 1e-3)
            return String.format(Locale.getDefault(), "%.3f uV", voltage * 1e6);
        else if (voltage < 1)
            return String.format(Locale.getDefault(), "%.3f mV", voltage * 1e3);
        return String.format(Locale.getDefault(), "%.3f V", voltage);
    }

    public void setupViews(View rootView) {
        // Fields must be bound first, because every later line and every click handler
        // dereferences them.
        bindViews(rootView);
        voltageInput.setText("5");
        voltageSpinner.setSelection(0);
        r1Input.setText("5");
        // Spinner position 1 selects the kilo-ohm multiplier, so the defaults read as 5 V, 5 kΩ
        // and 10 kΩ.
        r1Spinner.setSelection(1);
        r2Input.setText("10");
        r2Spinner.setSelection(1);

        r1DecButton.setOnClickListener(buttonClickListener);
        r1IncButton.setOnClickListener(buttonClickListener);
        r2DecButton.setOnClickListener(buttonClickListener);
        r2IncButton.setOnClickListener(buttonClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }
    //endregion Initialization & UI Setup

    //region Button Click Events
    public void onR1DecClick(View v) {
        // Reads R1 in ohms, asks the stepper for the value below it in the current tolerance
        // series, and writes the result back with a matching unit.
        SeriesStepper stepper = new SeriesStepper();
        double next_r;
        double r1_value = readValue(r1Index);
        next_r = stepper.stepDown(RatioData.getInstance().getToleranceSeries(), r1_value);
        setValueDisplay(r1Index, next_r);
    }

    public void onR1IncClick(View v) {
        SeriesStepper stepper = new SeriesStepper();
        double next_r;
        double r1_value = readValue(r1Index);
        Log.v("INC_R1", "Current value = " + r1_value);

        // The series is re-read from RatioData on every click, so a change of series elsewhere
        // applies to the next step.
        next_r = stepper.next(RatioData.getInstance().getToleranceSeries(), r1_value);
        Log.v("INC_R1", "Next value = " + next_r);

        setValueDisplay(r1Index, next_r);
    }

    //R2 DEC Click
    public void onR2DecClick(View v) {
        SeriesStepper stepper = new SeriesStepper();
        double next_r;
        double r2_value = readValue(r2Index);
        next_r = stepper.stepDown(RatioData.getInstance().getToleranceSeries(), r2_value);
        setValueDisplay(r2Index, next_r);
    }

    //R2 INC Click
    public void onR2IncClick(View v) {
        SeriesStepper stepper = new SeriesStepper();
        double next_r;
        double r2_value = readValue(r2Index);

        next_r = stepper.next(RatioData.getInstance().getToleranceSeries(), r2_value);
        setValueDisplay(r2Index, next_r);
    }

    //Calculate button Click
    public void OnBtnCalculate_Click(View v) {
        String res;
        double voltage = readValue(voltageIndex);
        double r1_value = readValue(r1Index);
        double r2_value = readValue(r2Index);
        double voltage_out;

        // Any zero input, including empty or unparseable text, returns early and leaves the
        // previous result on screen; this also keeps the denominator from being zero for positive
        // resistances.
        if ((voltage == 0) || (r1_value == 0) || (r2_value == 0))
            return;

        // With the defaults, 5 × 5000 / (5000 + 10000) ≈ 1.667, shown as "Voltage Vo = 1.667 V".
        voltage_out = voltage * r1_value / (r1_value + r2_value);
        res = String.format(Locale.getDefault(), "Voltage Vo = %s ", formatVoltage(voltage_out));

        resultText.setText(res);

    }

    //Clear button Click
    public void OnBtnClear_Click(View v) {
        // Clearing leaves the spinner selections unchanged.
        voltageInput.setText("");
        r1Input.setText("");
        r2Input.setText("");
        resultText.setText("");
    }

    //endregion Button Click Events

    // value_index = 1 (R1) or 2 (R2); any other index is ignored
    public void setValueDisplay(int value_index, double value) {
        // Both arrays use the same 0–2 scheme as readValue, so et[value_index] and
        // spinner[value_index] address the field being updated.
        EditText[] et = {voltageInput, r1Input, r2Input};
        Spinner[] spinner = {voltageSpinner, r1Spinner, r2Spinner};
        String str = "";

        if (value_index < 0 || value_index > 2) return;
        if ((value_index != r1Index) && (value_index != r2Index)) return;
        // E24 values are written with one decimal below 10 and none from 10 up, then the spinner
        // is set to the matching unit. For example, 4700 Ω becomes "4.7" with spinner 1, and 15000
        // Ω becomes "15" with spinner 1.
        if (RatioData.getInstance().getToleranceSeries() == RatioData.ResistorSeries.e24) {  //in E24, display max 3 digits
            //In ohms
            if (value < 1e3) {
                if (value < 10)
                    str = String.format(Locale.getDefault(), "%.1f", value);
                else
                    str = String.format(Locale.getDefault(), "%.0f", value);

                et[value_index].setText(str);
                spinner[value_index].setSelection(0);
                return;
            }

            //In Kohms
            if (value < 1e6) {
                value /= 1e3;
                if (value < 10)
                    str = String.format(Locale.getDefault(), "%.1f", value);
                else
                    str = String.format(Locale.getDefault(), "%.0f", value);

                et[value_index].setText(str);
                spinner[value_index].setSelection(1);
                return;
            }
            //In Mohms
            value /= 1e6;
            // In the mega-ohm range the text also carries an " MΩ" suffix, unlike the ohm and
            // kilo-ohm cases.
            if (value < 10)
                str = String.format(Locale.getDefault(), "%.1f M\u03a9", value);
            else
                str = String.format(Locale.getDefault(), "%.0f M\u03a9", value);

            et[value_index].setText(str);
            spinner[value_index].setSelection(2);
            return;
        }
        //For other series
        if (value < 1)   //  below one ohm
        {
            // Other series keep three decimals below 1 Ω and from 1 kΩ up, and none in between.
            // For example, 4750 Ω becomes "4.750" with spinner 1, and 0.5 Ω becomes "0.500" with
            // spinner 0.
            str = String.format(Locale.getDefault(), "%.3f", value);
            spinner[value_index].setSelection(0);
        }

        else if (value < 1e3) {
            str = String.format(Locale.getDefault(), "%.0f", value);
            spinner[value_index].setSelection(0);
        } else if (value < 1e6) {   //  in Kohms
            value /= 1e3;
            str = String.format(Locale.getDefault(), "%.3f", value);
            spinner[value_index].setSelection(1);
        } else {   //in Mohms
            value /= 1e6;
            str = String.format(Locale.getDefault(), "%.3f", value);
            spinner[value_index].setSelection(2);
        }
        // Each non-E24 branch only sets the spinner and the string, so the text is written once
        // here.
        et[value_index].setText(str);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, then set up before it is handed back to the
        // fragment framework.
        View rootView = inflater.inflate(R.layout.activity_ratio_divider_voltage, null);
        setupViews(rootView);
        return rootView;
    }
}
