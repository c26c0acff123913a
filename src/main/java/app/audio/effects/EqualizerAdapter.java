/*
 * Shows equalizer preset names as selectable rows and applies the tapped preset to the shared
 * Equalizer. onBindViewHolder styles each row by comparing its position with selectedPosition. A
 * tap on any row except the first calls usePreset, then copies levels for bands 0 to 4 into the
 * seek bars, the bandLevels array, and the band arrays of AudioEffects.INSTANCE. It then redraws
 * the chart, scrolls the row to the centre and rebinds every row. If any step throws, the context
 * is cast to EqualizerActivity and finished, so the adapter must be created with that activity as
 * its context.
 */
package app.audio.effects;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.model.LineSet;
import com.db.chart.view.LineChartView;
import com.peldevia.musicplayer.equalizer.EqualizerActivity;
import com.peldevia.musicplayer.equalizer.EqualizerSeekBar;
import com.peldevia.musicplayer.utils.CenterLayoutManager;

import java.util.List;

import media.best.audio.music.sound.musicplayer.R;

public class EqualizerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<String> types;
    /**
     * Index of the highlighted row; it starts at the first row and is overwritten by each tap.
     */
    public int selectedPosition = 0;
    public Equalizer equalizer;
    public EqualizerSeekBar[] bandSeekBars;
    /**
     * Band levels shifted so the range minimum is 0; this array is changed in place and also
     * passed to chartUpdater, so it must hold one value per charted point.
     */
    public float[] bandLevels;
    public LineSet chartUpdater;
    public LineChartView chartView;
    public CenterLayoutManager layoutManager;

    public EqualizerAdapter(Context context, List<String> types, Equalizer equalizer,
                            EqualizerSeekBar[] bandSeekBars,
                            float[] bandLevels, LineSet chartUpdater,
                            LineChartView chartView, CenterLayoutManager layoutManager) {
        this.context = context;
        this.types = types;
        this.equalizer = equalizer;
        this.bandSeekBars = bandSeekBars;
        this.bandLevels = bandLevels;
        this.chartUpdater = chartUpdater;
        this.chartView = chartView;
        this.layoutManager = layoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_equalizer, parent, false);
        return new EqualizerTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EqualizerTypeHolder typeHolder = (EqualizerTypeHolder) holder;
        typeHolder.typeText.setText(types.get(position));
        // Both branches set text colour and background because recycled holders would otherwise
        // keep the styling of the row they last showed.
        if (selectedPosition == position) {
            typeHolder.typeText.setTextColor(ContextCompat.getColor(context, R.color.white));
            typeHolder.typeText.setBackgroundResource(R.drawable.bg_select_type_equalizer);
        } else {
            typeHolder.typeText.setTextColor(ContextCompat.getColor(context, R.color.bg_equalizer));
            typeHolder.typeText.setBackgroundResource(R.drawable.bg_equalizer_type_no_selected);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class EqualizerTypeHolder extends RecyclerView.ViewHolder {

        public TextView typeText;

        public EqualizerTypeHolder(final View view) {
            super(view);
            typeText = view.findViewById(R.id.text_eq_type);
            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the preset check, so a tap on the first row
                    // also updates it.
                    selectedPosition = getAdapterPosition();
                    // Position 0 has no built-in preset; other positions map to preset (position - 1)
                    if (getAdapterPosition() != 0) {
                        try {
                            equalizer.usePreset((short) (getAdapterPosition() - 1));
                            // The lowest level of the range, in millibels, is subtracted so seek
                            // bar progress starts at 0. For example, with a minimum of -1500 and a
                            // band level of 300, progress is 1800.
                            short minEqualizer = equalizer.getBandLevelRange()[0];
                            for (short i = 0; i < 5; i++) {
                                bandSeekBars[i].setProgress(equalizer.getBandLevel(i) - minEqualizer);
                                bandLevels[i] = equalizer.getBandLevel(i) - minEqualizer;
                                // AudioEffects keeps the raw, unshifted millibel levels, unlike
                                // the seek bars and bandLevels.
                                AudioEffects.INSTANCE.getEqualizerBands()[i] = equalizer.getBandLevel(i);
                                AudioEffects.INSTANCE.getEqualizerState().bandLevels[i] = equalizer.getBandLevel(i);
                            }
                            // The chart is updated only after all bands are copied, so it redraws
                            // once with the complete set.
                            chartUpdater.updateValues(bandLevels);
                            chartView.notifyDataUpdate();

                            CenterLayoutManager.CenterSmoothScroller linearSmoothScroller =
                                    new CenterLayoutManager.CenterSmoothScroller(context);
                            linearSmoothScroller.setTargetPosition(getAdapterPosition());
                            layoutManager.startSmoothScroll(linearSmoothScroller);

                            // Every row is rebound so the previous row loses its highlight and the
                            // tapped row gains it.
                            notifyDataSetChanged();

                        } catch (Exception ignore) {
                            ((EqualizerActivity) context).finish();
                        }

                    }
                }
            });
        }
    }
}
