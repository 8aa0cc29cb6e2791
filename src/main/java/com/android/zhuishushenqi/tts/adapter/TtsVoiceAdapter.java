/*
 * Backs a RecyclerView of downloadable text-to-speech voices. Each row's button depends on the
 * voice's download state. A "download" tap marks the row as downloading, starts TtsDownloader and
 * attaches a listener that holds this adapter, the row's holder and the voice. A "read" tap hands
 * the voice to TtsPlayer, copies the player's current voice back so the highlight follows it, and
 * saves the voice into the stored downloaded list before posting VoiceListChangedEvent. The voices
 * list is the same object given to the base adapter and is edited in place, so both see every
 * state change.
 */
package com.android.zhuishushenqi.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.tts.download.TtsDownloader;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.community.widget.NewCoverView;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.model.tts.DownLoadTtsVoiceModel;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.reader.speech.event.VoiceListChangedEvent;
import com.sollalix.zhuishushenqi.ui.refreshlist.RefreshListAdapter;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.List;

public class TtsVoiceAdapter
        extends RefreshListAdapter {
    private Context context;
    /**
     * Compared by name and engine type to decide which downloaded row shows the pause style. Rows
     * are bound only while it is non-null.
     */
    private TtsVoiceModel currentVoice;
    private List<DownLoadTtsVoiceModel> voices;

    public TtsVoiceAdapter(Context context, List<DownLoadTtsVoiceModel> voices, TtsVoiceModel currentVoice) {
        super(context, voices);
        this.context = context;
        this.currentVoice = currentVoice;
        this.voices = voices;
    }

    /**
     * The voice must already be in the list. It is removed and put back at the same index with its
     * new state, so a voice at index 3 stays at index 3. notifyDataSetChanged then rebinds every
     * row.
     */
    static void updateDownloadState(TtsVoiceAdapter adapter, DownLoadTtsVoiceModel voice, int state) {
        int index = adapter.voices.indexOf(voice);
        adapter.voices.remove(index);
        voice.setDownLoadState(state);
        adapter.voices.add(index, voice);
        adapter.notifyDataSetChanged();
    }

    static void saveDownloadedVoice(TtsVoiceAdapter adapter, DownLoadTtsVoiceModel voice) {
        // Reads the stored list, appends the voice only if an equal one is not already present,
        // and writes the whole list back under the same key. Listeners learn of the change through
        // the posted event.
        ArrayList savedVoices = CommonUtils.loadList(TtsStateHelper.getDownloadedVoiceKey());
        if (savedVoices != null && !savedVoices.contains(voice)) {
            savedVoices.add(voice);
        }
        CommonUtils.saveList(savedVoices, TtsStateHelper.getDownloadedVoiceKey());
        EventBus.getInstance().post(new VoiceListChangedEvent());
    }

    static void startDownload(TtsVoiceAdapter adapter, DownLoadTtsVoiceModel voice, VoiceViewHolder holder) {
        int index = adapter.voices.indexOf(voice);
        adapter.voices.remove(index);
        // The row is switched to the downloading state and redrawn before the download starts, so
        // the button disappears at once. The listener is attached only after download has been
        // called.
        voice.setDownLoadState(98);
        adapter.voices.add(index, voice);
        adapter.notifyDataSetChanged();
        TtsDownloader.getInstance().download(voice);
        TtsDownloader.getInstance().setDownloadListener(new VoiceDownloadListener(adapter, holder, voice));
    }

    // 97: downloaded, 98: downloading, 99: not downloaded
    private void bindDownloadState(final VoiceViewHolder holder, final DownLoadTtsVoiceModel voice) {
        // The state decides which views show. Only states 97 and 99 get a click listener, and any
        // other value leaves the recycled views as they were.
        switch (voice.getDownLoadState()) {
            case 97:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.downloadContainer.setVisibility(View.GONE);
                // A row counts as current only when both the name and the engine type match. It
                // then shows the pause styling, and every other downloaded row shows the read
                // styling.
                if (voice.getName().equals(currentVoice.getName()) && voice.getEngineType().equals(currentVoice.getEngineType())) {
                    holder.actionButton.setText("暂停");
                    holder.actionButton.setBackgroundResource(R.drawable.recommend_voice_pause_back);
                    holder.actionButton.setTextColor(context.getResources().getColor(com.android.zhuishushenqi.R.color.white));
                } else {
                    holder.actionButton.setText("朗读");
                    holder.actionButton.setBackgroundResource(R.drawable.recommend_voice_start_back);
                    holder.actionButton.setTextColor(context.getResources().getColor(com.zhuishushenqi.ad.R.color.text_red_EE));
                }
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The row is re-marked downloaded, then the player's voice is set. The
                        // adapter adopts whatever the player reports as current rather than the
                        // tapped voice. Saving comes last.
                        TtsVoiceAdapter.updateDownloadState(TtsVoiceAdapter.this, voice, 97);
                        TtsPlayer.getInstance().setVoice(voice);
                        TtsVoiceAdapter.this.setCurrentVoice(TtsPlayer.getInstance().getCurrentVoice());
                        TtsVoiceAdapter.saveDownloadedVoice(TtsVoiceAdapter.this, voice);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case 98:
                // While downloading, the progress container replaces the button and no listener is
                // set.
                holder.downloadContainer.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 99:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("下载");
                holder.downloadContainer.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        TtsVoiceAdapter.startDownload(TtsVoiceAdapter.this, voice, holder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VoiceViewHolder holder = (VoiceViewHolder) viewHolder;
        try {
            DownLoadTtsVoiceModel voice = this.voices.get(position);
            // Binds only voices whose engine type is "local", and only while a current voice is
            // known. Any other row returns without touching the holder.
            if ((voice != null) && ("local".equals(voice.getEngineType())) && (this.currentVoice != null)) {
                holder.cover.setImageUrl(voice.getSmallIcon(), R.drawable.user_head_default);
                holder.nameView.setText(voice.getNickname());
                holder.classifyView.setText(voice.getField());
                bindDownloadState(holder, voice);
                return;
            }
        } catch (Exception exception) {
            // Any binding error is printed and that row is left unbound.
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching the inflated row to the RecyclerView.
        return new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_recommed_item_layout, parent, false));
    }

    public void setCurrentVoice(TtsVoiceModel currentVoice) {
        this.currentVoice = currentVoice;
        // Redraws all rows so the pause styling moves to the new current voice.
        notifyDataSetChanged();
    }

    static class VoiceViewHolder
            extends RecyclerView.ViewHolder {
        NewCoverView cover;
        RelativeLayout downloadContainer;
        TextView classifyView;
        ProgressBar progressBar;
        TextView nameView;
        TextView actionButton;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            // Looks up the row's views once per holder so binding does no lookups. The ids come
            // from two different R classes.
            this.cover = itemView.findViewById(R.id.small_icon);
            this.nameView = itemView.findViewById(R.id.voice_name);
            this.classifyView = itemView.findViewById(R.id.tv_classify);
            this.actionButton = itemView.findViewById(R.id.tv_start);
            this.downloadContainer = itemView.findViewById(com.android.sys.ctsttxs.R.id.download_container);
            this.progressBar = itemView.findViewById(com.android.sys.ctsttxs.R.id.pb_tts_down_progress);
        }
    }
}
