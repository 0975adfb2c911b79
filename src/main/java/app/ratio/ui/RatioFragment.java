/*
 * Finds pairs of series resistor values R1 and R2 whose ratio R1/R2 comes close to a ratio the
 * user types in the range 0 to 1. onCreateView inflates the layout and stores the application
 * object, then setupViews binds the widgets, seeds the input and attaches the adapters and click
 * listeners. Calculate clears the result list held by the RatioData singleton, walks R1 up the
 * selected series and keeps each pair within 1% of the target. After each change to that list,
 * resultAdapter is notified so the list view redraws. Save writes the results to a CSV file in the
 * app's files path and passes it to FileShare.
 */
package app.ratio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norritec.ratiocalculator.Myapp;
import com.norritec.ratiocalculator.R;

import java.util.Locale;

import app.util.CsvExporter;
import app.util.DialogHelper;
import app.util.FileShare;
import app.util.NumberParser;
import app.util.ProChecker;
import app.util.RatioData;
import series.SeriesStepper;
import dialog.FileNameDialog;
import dialog.FileNameListener;
import ratio.RatioResult;
import ui.adapter.HeaderAdapter;
import ui.adapter.ResultAdapter;

public class RatioFragment extends Fragment {
    Myapp app;

    EditText ratioInput;
    ListView resultList;
    ListView headerList;
    ResultAdapter resultAdapter;
    HeaderAdapter headerAdapter;

    double unitScales[] = new double[]{1e0, 1e3, 1e6};
    double inverseUnitScales[] = new double[]{1e-6, 1e-9, 1e-12};
    final int pageIndex = 1;

    /**
     * Routes a click to the save handler only when the clicked view is the bound saveButton.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton clicked = (ImageButton) v;
            if (clicked.equals(saveButton)) {
                OnBtnSave_Click(v);
            }
        }
    };

    /**
     * One listener shared by three buttons; it tells them apart by comparing with the bound
     * fields, so bindViews must have run before any click.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button clicked = (Button) v;
            if (clicked.equals(reciprocalButton)) {
                OnBtnReciprocal_Click(v);
            } else if (clicked.equals(clearButton)) {
                OnBtnClear_Click(v);
            } else if (clicked.equals(calculateButton)) {
                OnBtnCalculate_Click(v);
            }
        }
    };

    Button reciprocalButton;
    Button clearButton;
    Button calculateButton;
    ImageButton saveButton;


    /**
     * Stores each value both as a number and as display text: the ratio to four decimals, and the
     * deviation signed with one decimal, e.g. 0.5 becomes "+0.5 %". Rows are appended to the
     * shared list, so callers clear it first to keep runs apart.
     */
    public void addResultRow(double resistorOneOhms, double resistorTwoOhms, double tolerancePercent, double calculatedRatio) {
        RatioResult r = new RatioResult();
        r.setR1(resistorOneOhms, formatOhms(resistorOneOhms));
        r.setR2(resistorTwoOhms, formatOhms(resistorTwoOhms));
        r.setRatio(calculatedRatio, String.format(Locale.getDefault(), "%.4f", calculatedRatio));
        r.setDelta(tolerancePercent, String.format(Locale.getDefault(), "%+.1f %%", tolerancePercent));
        RatioData.getInstance().addResult(r);
    }


    /**
     * Takes the series value the stepper returns below the target and the one after it, then
     * returns the closer; ties go to the lower value. With neighbours 4700 and 5100 around 5000,
     * the distances 300 and 100 pick 5100.
     */
    public double nearestSeriesValue(double targetValue) {
        SeriesStepper stepper = new SeriesStepper();
        double lowerValue = stepper.previous(RatioData.getInstance().getToleranceSeries(), targetValue);
        double upperValue = stepper.next(RatioData.getInstance().getToleranceSeries(), lowerValue);

        if (Math.abs(targetValue - lowerValue) > Math.abs(targetValue - upperValue)) {
            return upperValue;
        } else {
            return lowerValue;
        }
    }


    /**
     * 0 is the fallback value, and Calculate rejects 0 as out of range.
     */
    public double readInputValue() {
        return NumberParser.parseDoubleOr(ratioInput.getText().toString(), 0);
    }

    /**
     * Picks Ω, kΩ or MΩ at the 1e3 and 1e6 thresholds. E24 shows one decimal below 10 and none
     * above; other series show two below 10, one below 100, none above. For example, 4750 gives
     * "4.75 kΩ", while E24 4700 gives "4.7 kΩ".
     */
    public String formatOhms(double ohms) {
        if (RatioData.getInstance().getToleranceSeries() == RatioData.ResistorSeries.e24) {
            if (ohms < 1e3) {
                if (ohms < 10) {
                    return String.format(Locale.getDefault(), "%.1f Ω", ohms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f Ω", ohms);
                }
            } else if (ohms < 1e6) {
                double kiloOhms = ohms / 1e3;
                if (kiloOhms < 10) {
                    return String.format(Locale.getDefault(), "%.1f kΩ", kiloOhms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f kΩ", kiloOhms);
                }
            } else {
                double megaOhms = ohms / 1e6;
                if (megaOhms < 10) {
                    return String.format(Locale.getDefault(), "%.1f MΩ", megaOhms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f MΩ", megaOhms);
                }
            }
        } else {
            if (ohms < 1e3) {
                if (ohms < 10) {
                    return String.format(Locale.getDefault(), "%.2f Ω", ohms);
                } else if (ohms < 100) {
                    return String.format(Locale.getDefault(), "%.1f Ω", ohms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f Ω", ohms);
                }
            } else if (ohms < 1e6) {
                double kiloOhms = ohms / 1e3;
                if (kiloOhms < 10) {
                    return String.format(Locale.getDefault(), "%.2f kΩ", kiloOhms);
                } else if (kiloOhms < 100) {
                    return String.format(Locale.getDefault(), "%.1f kΩ", kiloOhms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f kΩ", kiloOhms);
                }
            } else {
                double megaOhms = ohms / 1e6;
                if (megaOhms < 10) {
                    return String.format(Locale.getDefault(), "%.2f MΩ", megaOhms);
                } else if (megaOhms < 100) {
                    return String.format(Locale.getDefault(), "%.1f MΩ", megaOhms);
                } else {
                    return String.format(Locale.getDefault(), "%.0f MΩ", megaOhms);
                }
            }
        }
    }


    /**
     * Every handler and setupViews dereferences these fields, so this runs first.
     */
    public void bindViews(View rootView) {
        ratioInput = (EditText) rootView.findViewById(R.id.et_Ratio);
        saveButton = (ImageButton) rootView.findViewById(R.id.ibtn_save);
        reciprocalButton = (Button) rootView.findViewById(R.id.btn_Reciprocal);
        clearButton = (Button) rootView.findViewById(R.id.btn_clear);
        calculateButton = (Button) rootView.findViewById(R.id.btn_calculate);
        resultList = (ListView) rootView.findViewById(R.id.listView1);
        headerList = (ListView) rootView.findViewById(R.id.lv_header);
    }


    /**
     * Results are cleared before validation, so an out-of-range input leaves the list empty.
     */
    public void OnBtnCalculate_Click(View v) {
        FragmentActivity activity = getActivity();
        RatioData.getInstance().clearResults();
        double inputRatio = readInputValue();

        if (inputRatio <= 0 || inputRatio > 1) {
            DialogHelper.showMessageDialog(activity, getString(R.string.app_name), getString(R.string.INPUT_0_1_RANGE_ERR));
            return;
        }

        // At exactly 1 the deviation is 0, so a single 1000/1000 row is shown without stepping.
        if (inputRatio == 1) {
            double toleranceAtUnit = (1.0 - inputRatio) / inputRatio * 100.0;
            addResultRow(1000.0, 1000.0, toleranceAtUnit, 1.0);
            resultAdapter.notifyDataSetChanged();
            return;
        }

        SeriesStepper stepper = new SeriesStepper();
        double firstResistor;
        // Step R1 through the series and pair it with the nearest series value for R2
        for (firstResistor = 1; ; ) {
            // For example, R1 = 1000 at ratio 0.5 targets 2000; if R2 comes back as 2200, the
            // actual ratio is 0.4545 and the deviation is -9.1%, so that pair is dropped.
            double targetSecondResistor = firstResistor / inputRatio;
            double secondResistor = nearestSeriesValue(targetSecondResistor);
            double actualRatio = firstResistor / secondResistor;
            double tolerancePercent = (actualRatio - inputRatio) / inputRatio * 100.0;

            if (Math.abs(tolerancePercent) < 1.0) {
                addResultRow(firstResistor, secondResistor, tolerancePercent, actualRatio);
            }

            // Rows are added one at a time, so checking for equality with 10 after each step
            // catches the tenth row.
            int resultCount = RatioData.getInstance().getResultCount();
            if (!ProChecker.isPro(app) && resultCount == 10) {
                break;
            }

            double nextFirstResistor = stepper.next(RatioData.getInstance().getToleranceSeries(), firstResistor);
            if (firstResistor == nextFirstResistor) {
                break;
            }
            firstResistor = nextFirstResistor;
        }

        if (RatioData.getInstance().getResultCount() == 0) {
            Toast toast = Toast.makeText(activity, "No data available ! ", Toast.LENGTH_SHORT);
            toast.show();
        }
        // Reaching exactly 10 rows means the free limit ended the search, so the upgrade dialog is
        // offered.
        if (!ProChecker.isPro(app) && RatioData.getInstance().getResultCount() == 10) {
            DialogHelper.showProDialog(getActivity());
        }

        resultAdapter.notifyDataSetChanged();
    }


    public void OnBtnClear_Click(View v) {
        ratioInput.setText("");
        RatioData.getInstance().clearResults();
        resultAdapter.notifyDataSetChanged();
    }


    /**
     * Leaves 0 as it is so that 1/0 is never written. The text uses "%f", so 0.5 becomes
     * "2.000000". A ratio below 1 turns into one above 1, which Calculate rejects.
     */
    public void OnBtnReciprocal_Click(View v) {
        double inputRatio = readInputValue();

        if (inputRatio != 0) {
            inputRatio = 1.0 / readInputValue();
        }
        ratioInput.setText(String.format(Locale.getDefault(), "%f", inputRatio));
    }


    public void OnBtnSave_Click(View v) {
        FragmentActivity activity = getActivity();
        if (RatioData.getInstance().getResultCount() == 0) {
            DialogHelper.showMessageDialog(activity, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        showSaveDialog();
    }


    /**
     * Seeds the input with 0.5 as "0.500000" in the default locale. The singleton can still hold
     * rows from an earlier view, so they are cleared and the adapter is notified.
     */
    protected void setupViews(View rootView) {
        bindViews(rootView);
        ratioInput.setText(String.format(Locale.getDefault(), "%f", 0.5));

        headerAdapter = new HeaderAdapter(getActivity());
        headerList.setAdapter(headerAdapter);

        resultAdapter = new ResultAdapter(getActivity());
        resultList.setAdapter(resultAdapter);
        RatioData.getInstance().clearResults();
        resultAdapter.notifyDataSetChanged();

        saveButton.setOnClickListener(saveClickListener);
        reciprocalButton.setOnClickListener(buttonClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }


    /**
     * The title re-reads the input box, so it shows the current text even if it was edited after
     * the last calculation.
     */
    public void exportCsv(String path) {
        FragmentActivity activity = getActivity();
        double inputRatio = readInputValue();
        String title = "Ratio = R1 / R2 = " + String.format(Locale.getDefault(), "%f", inputRatio);
        CsvExporter.exportCsv(app, activity, RatioData.getInstance().results, path, title);
    }


    public void showSaveDialog() {
        final FileNameDialog dialog = new FileNameDialog();
        dialog.init(getActivity(), getActivity(), getString(R.string.fm_SAVE), "");
        dialog.show();

        // Only the positive button saves, and the name is read back from the dialog rather than
        // taken from the callback's parameter.
        dialog.setListener(new FileNameListener() {
            @Override
            public void onFileNameSet(String filename, int which) {
                if (which == FileNameDialog.BUTTON_POSITIVE) {
                    saveFile(dialog.getFileName());
                }
            }
        });
    }


    /**
     * Appends ".csv" when missing, so "run1" becomes "run1.csv" under the app's files path; the
     * file is exported and then the same path is shared.
     */
    public void saveFile(String filename) {
        if (!filename.endsWith(".csv")) {
            filename += ".csv";
        }
        String csvPath = app.getFilesPath() + "/" + filename;
        exportCsv(csvPath);
        FileShare.shareFile(getActivity(), csvPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app must be set before any click, because Calculate passes it to ProChecker.
        View rootView = inflater.inflate(R.layout.activity_ratio_r1r2, null);
        app = (Myapp) getActivity().getApplication();
        setupViews(rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
