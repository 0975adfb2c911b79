/*
 * Lets the user enter a divider ratio R1 / (R1 + R2) above 0 and up to 1, lists standard resistor
 * pairs that reach it within 1 %, and exports that list as a CSV file to share. onCreateView
 * stores the app and context, then calls setupViews, which binds the views, attaches the adapters
 * and click listeners, and clears old results. The buttons reach the OnBtn handlers through two
 * shared listeners. Results live in the RatioData singleton: addRow writes to it and ResultAdapter
 * reads it back, so each change must be followed by notifyDataSetChanged.
 */
package app.divider.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norritec.ratiocalculator.Myapp;
import com.norritec.ratiocalculator.R;

import java.util.Locale;

import dialog.FileNameDialog;
import dialog.FileNameListener;
import ratio.RatioResult;
import series.SeriesStepper;
import app.util.DialogHelper;
import app.util.NumberParser;
import app.util.FileShare;
import app.util.ProChecker;
import app.util.CsvExporter;
import app.util.RatioData;
import ui.adapter.ResultAdapter;
import ui.adapter.HeaderAdapter;

public class ComponentValuesFragment extends Fragment {
    // User Interface
    EditText ratioInput;            // input of divider ratio
    ListView listView;              // listview to display the possible resistance values
    ListView headerList;           // list view for the header of listview
    /**
     * Keeps no copy of the rows: it reads RatioData on each call, so it shows new rows only after
     * notifyDataSetChanged.
     */
    ResultAdapter adapter;
    HeaderAdapter headerAdapter;

    Button calculateButton;
    Button clearButton;
    Button reciprocalButton;
    ImageButton saveButton;

    double[] unitScales = {1, 1e3, 1e6};
    double[] inverseUnitScales = {1e-6, 1e-9, 1e-12};

    /**
     * Set in onCreateView. ProChecker, getFilesPath and CsvExporter all use it, so no handler may
     * run before the view is created.
     */
    Myapp app;
    Context context;
    final int defaultMode = 1;
    final String logTag = "FragComp";


    public ComponentValuesFragment() {

    }

    // add the given values as a result row
    public void addRow(double r1, double r2, double delta, double ratio) {
        RatioResult op = new RatioResult();

        String r1_str = formatResistance(r1);
        String r2_str = formatResistance(r2);
        // The achieved ratio is shown with four decimals and the deviation in percent signed with
        // one decimal. For example, ratio 0.25 and delta -0.4 give "0.2500" and "-0.4 %". The
        // default locale picks the decimal separator.
        String ratio_str = String.format(Locale.getDefault(), "%.4f", ratio);
        String delta_str = String.format(Locale.getDefault(), "%+.1f %%", delta);

        op.setR1(r1, r1_str);
        op.setR2(r2, r2_str);
        op.setRatio(ratio, ratio_str);
        op.setDelta(delta, delta_str);

        // This appends to the shared result list. The screen shows the row only once the caller
        // calls notifyDataSetChanged.
        RatioData.getInstance().addResult(op);
    }

    // given a value, find the nearest standard component value of the selected series
    public double nearestStandardValue(double in) {
        // Picks whichever is closer to in: the value previous gives for in, or the one after
        // it. On a tie, the lower value wins.
        SeriesStepper step = new SeriesStepper();

        double lower = step.previous(RatioData.getInstance().getToleranceSeries(), in);
        // upper is the value after lower, not after in. The two bracket in only when previous
        // returns the largest series value not above in.
        double upper = step.next(RatioData.getInstance().getToleranceSeries(), lower);

        // With, say, lower 2.4, upper 2.7 and in 2.6, the distances are 0.2 and 0.1, so upper is
        // returned.
        if (Math.abs(in - lower) > Math.abs(in - upper))     // upper is nearer to in
            return upper;
        else
            return lower;
    }

    public double readRatioInput() {
        // 0.0 is the fallback passed to the parser. Calculate's range check rejects a zero, and
        // Reciprocal leaves it unchanged.
        return NumberParser.parseDoubleOr(ratioInput.getText().toString(), 0.0);
    }

    // return string of resistance value , add ohm  symbol
    public String formatResistance(double value) {
        String ret;
        double dtmp;

        // The unit switches at 1e3 to kΩ and at 1e6 to MΩ. For E24, a scaled value below 10 gets
        // one decimal and anything else gets none: 4700 gives "4.7 kΩ" and 47000 gives "47 kΩ".
        if (RatioData.getInstance().getToleranceSeries() == RatioData.ResistorSeries.e24) {
            if (value < 1e3) {
                if (value < 10) {
                    ret = String.format(Locale.getDefault(), "%.1f Ω", value);
                } else
                    ret = String.format(Locale.getDefault(), "%.0f Ω", value);
            } else if (value < 1e6) {
                dtmp = value / 1e3;
                if (dtmp < 10) {
                    ret = String.format(Locale.getDefault(), "%.1f kΩ", dtmp);
                } else
                    ret = String.format(Locale.getDefault(), "%.0f kΩ", dtmp);
            } else {
                dtmp = value / 1e6;
                if (dtmp < 10) {
                    ret = String.format(Locale.getDefault(), "%.1f MΩ", dtmp);
                } else
                    ret = String.format(Locale.getDefault(), "%.0f MΩ", dtmp);
            }
        } else {
            // Other series get one more digit: two decimals below 10, one below 100, none from
            // 100. So 47500 becomes "47.5 kΩ" and 1.5 becomes "1.50 Ω".
            if (value < 1e3) {
                if (value < 10)
                    ret = String.format(Locale.getDefault(), "%.2f Ω", value);
                else if (value < 100)
                    ret = String.format(Locale.getDefault(), "%.1f Ω", value);
                else
                    ret = String.format(Locale.getDefault(), "%.0f Ω", value);
            } else if (value < 1e6) {
                dtmp = value / 1e3;
                if (dtmp < 10)
                    ret = String.format(Locale.getDefault(), "%.2f kΩ", dtmp);
                else if (dtmp < 100)
                    ret = String.format(Locale.getDefault(), "%.1f kΩ", dtmp);
                else
                    ret = String.format(Locale.getDefault(), "%.0f kΩ", dtmp);
            } else {
                dtmp = value / 1e6;
                if (dtmp < 10)
                    ret = String.format(Locale.getDefault(), "%.2f MΩ", dtmp);
                else if (dtmp < 100)
                    ret = String.format(Locale.getDefault(), "%.1f MΩ", dtmp);
                else
                    ret = String.format(Locale.getDefault(), "%.0f MΩ", dtmp);
            }
        }

        return ret;
    }

    public void bindViews(View v) {
        ratioInput = (EditText) v.findViewById(R.id.et_Ratio);
        listView = (ListView) v.findViewById(R.id.listView1);
        headerList = (ListView) v.findViewById(R.id.lv_header);
        calculateButton = (Button) v.findViewById(R.id.btn_calculate);
        saveButton = (ImageButton) v.findViewById(R.id.ibtn_save);
        clearButton = (Button) v.findViewById(R.id.btn_clear);
        reciprocalButton = (Button) v.findViewById(R.id.btn_Reciprocal);
    }

    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    // button click functions
    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    public void OnBtnCalculate_Click(View v) {
        double need;            // needed ratio
        double r1;              // R1 candidate taken from the series
        double r2, ideal_r2;    // nearest standard R2 and ideal R2
        double ratio;           // resulting ratio
        double delta;           // deviation from the needed ratio in %
        double unit_delta;      // deviation in % for a ratio of 1
        double next;            // next value of the series
        int count;
        SeriesStepper step = new SeriesStepper();

        // The old results are cleared first, so a rejected input also leaves an empty list once
        // the adapter is next refreshed.
        RatioData.getInstance().clearResults();

        need = readRatioInput();
        // A ratio R1 / (R1 + R2) of a positive pair lies above 0 and up to 1. Anything outside
        // that range, including unparsable text read as 0, is refused here.
        if (need <= 0 || need > 1) {
            DialogHelper.showMessageDialog(getActivity(), getString(R.string.app_name) , getString(R.string.INPUT_0_1_RANGE_ERR));
            return;
        }

        // With need 1, the R2 formula gives 0 for every R1. One fixed row of 1000 Ω and 0 Ω is
        // shown instead, and unit_delta works out to 0.
        if (need == 1) {
            unit_delta = (1 - need) / need * 100;
            addRow(1000, 0, unit_delta, 1);
            adapter.notifyDataSetChanged();
            return;
        }

        // R1 starts at 1 Ω and walks up through the selected series, one candidate per pass.
        r1 = 1;
        while (true) {
            // Solving need = r1 / (r1 + r2) for r2 gives r1 / need - r1. For need 0.25 and r1 10
            // that is 30.
            ideal_r2 = 1 / need * r1 - r1;
            r2 = nearestStandardValue(ideal_r2);
            ratio = r1 / (r1 + r2);
            // The deviation is relative to need. If R1 were 1 and the nearest R2 were 3.3 for need
            // 0.25, the ratio would be 1 / 4.3 ≈ 0.2326 and delta ≈ -7.0 %, so no row would be
            // added.
            delta = (ratio - need) / need * 100;

            if (Math.abs(delta) < 1)
                addRow(r1, r2, delta, ratio);

            count = RatioData.getInstance().getResultCount();
            // Without the pro version, the search stops as soon as the tenth row is added, even if
            // larger R1 values would still match.
            if (!ProChecker.isPro(app) && count == 10)
                break;
            next = step.next(RatioData.getInstance().getToleranceSeries(), r1);
            // Otherwise the loop ends only when next returns its input, so the stepper must
            // do that at the top of the series.
            if (r1 == next)
                break;
            r1 = next;
        }

        count = RatioData.getInstance().getResultCount();
        // count is read again after the loop because either of the two breaks may have ended it.
        if (count == 0) {
            Toast.makeText(getActivity(), "No data available ! ", Toast.LENGTH_SHORT).show();
        }

        if (!ProChecker.isPro(app)) {
            // The pro dialog also appears when exactly ten rows come from the whole series, since
            // only the count is checked.
            if (count == 10) {
                DialogHelper.showProDialog(getActivity());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void OnBtnClear_Click(View v) {
        // Clearing the text and the shared results together keeps the box and the list from
        // getting out of step.
        ratioInput.setText("");
        RatioData.getInstance().clearResults();
        adapter.notifyDataSetChanged();
    }

    public void OnBtnReciprocal_Click(View v) {
        double d;

        d = readRatioInput();
        // The zero check avoids dividing by zero. For 4 the box becomes 0.250000, which Calculate
        // accepts. For 0.5 it becomes 2.000000, which Calculate then rejects as out of range.
        if (d != 0)
            d = 1 / readRatioInput();

        // %f always writes six decimals, using the locale's decimal separator.
        ratioInput.setText(String.format(Locale.getDefault(), "%f", d));
    }

    public void OnBtnSave_Click(View v) {
        // With nothing to write, a message is shown and no file dialog opens.
        if (RatioData.getInstance().getResultCount() == 0) {
            DialogHelper.showMessageDialog(getActivity() , getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        showSaveDialog();

    }

    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    // initialise ui elements
    //-------------------------------------------------------------------------------------------------------

    public void setupViews(View v) {
        bindViews(v);

        // The box starts at 0.500000, in the locale's number format.
        ratioInput.setText(String.format(Locale.getDefault(), "%f", 0.5));
        headerAdapter = new HeaderAdapter(getActivity());
        headerList.setAdapter(headerAdapter);

        adapter = new ResultAdapter(getActivity());
        listView.setAdapter(adapter);
        // RatioData is shared with the R1/R2 screen, so rows left by its search are cleared here.
        RatioData.getInstance().clearResults();

        // The save button is an ImageButton and so gets its own listener. The three Buttons share
        // the other one.
        saveButton.setOnClickListener(saveClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        reciprocalButton.setOnClickListener(buttonClickListener);
    }

    public void exportCsv(String fn) {
        String title;
        double d = readRatioInput();
        // The title reads the ratio box at save time, so it shows whatever is typed there at that
        // moment.
        title = "Ratio = R1 / (R1 + R2) = " + String.format(Locale.getDefault(), "%f", d);
        CsvExporter.exportCsv(app, getActivity(), RatioData.getInstance().results, fn, title);
    }

    public void showSaveDialog() {
        final FileNameDialog dialog = new FileNameDialog();
        dialog.init(getActivity(), getActivity(), getString(R.string.fm_SAVE), "");
        dialog.show();
        // The listener is attached after show(). On the positive button, the name comes from
        // dialog.getFileName(), not from the text argument.
        dialog.setListener(new FileNameListener() {
            @Override
            public void onFileNameSet(String text, int which) {
                if (which == FileNameDialog.BUTTON_POSITIVE) {
                    saveToFile(dialog.getFileName());
                }
            }
        });
    }

    public void saveToFile(String fn) {
        // The .csv suffix is added only when it is missing, so "a.csv" stays as it is and "a"
        // becomes "a.csv".
        if (!fn.endsWith(".csv"))
            fn += ".csv";
        fn = app.getFilesPath() + "/" + fn;
        // The file is written before it is shared, so the share step gets a path that already
        // holds the export.
        exportCsv(fn);
        FileShare.shareFile(getActivity(), fn);
    }
    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    // listener
    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageButton btn;

            btn = (ImageButton) view;
            if (btn.equals(saveButton)) {
                // The handlers ignore their View argument, so null is passed.
                OnBtnSave_Click(null);
            }
        }
    };

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // button event
        @Override
        public void onClick(View v) {
            Button btn;
            btn = (Button) v;

            // The cast to Button assumes the listener is attached only to the three Buttons in
            // setupViews. Any other view would throw a ClassCastException here.
            if (btn.equals(calculateButton)) {
                OnBtnCalculate_Click(null);
            } else if (btn.equals(clearButton)) {
                OnBtnClear_Click(null);
            } else if (btn.equals(reciprocalButton)) {
                OnBtnReciprocal_Click(null);
            }

        }
    };
    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    // Override function
    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(logTag, "onCreateView()");
        View view = inflater.inflate(R.layout.activity_ratio_divider, null);
        context = getActivity();
        // app and context must be set before setupViews, because later handlers rely on app.
        app = (Myapp) getActivity().getApplication();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        Log.v(logTag, "onDestroyView()");
        super.onDestroyView();
    }

}
