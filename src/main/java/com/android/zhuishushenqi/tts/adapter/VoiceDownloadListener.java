/*
 * Relays TtsDownloader's callbacks for one voice to its list row and to the shared
 * DownloadDialogManager sheet. Creating a listener opens the sheet over the top activity and wires
 * the sheet's retry to start the same voice's download again through TtsVoiceAdapter. Progress
 * moves the row's bar and the sheet together. Both failures set the voice's state to 99.
 * Completion sets 97, records the voice as downloaded and closes the sheet.
 */
package com.android.zhuishushenqi.tts.adapter;

import com.android.zhuishushenqi.base.activity.ActivityStack;
import com.android.zhuishushenqi.tts.download.DownloadDialogManager;
import com.android.zhuishushenqi.tts.download.TtsDownloader;
import com.sollalix.zhuishushenqi.model.tts.DownLoadTtsVoiceModel;

/**
 * Shows a voice's download in its row and in the download sheet: progress, then downloaded (kept
 * in the downloaded voices) or back to not downloaded, with the sheet's retry.
 */
class VoiceDownloadListener implements TtsDownloader.DownloadListener {
    private final TtsVoiceAdapter adapter;
    private final TtsVoiceAdapter.VoiceViewHolder holder;
    private final DownLoadTtsVoiceModel voice;
    /**
     * The sheet is a singleton, so every listener drives the same sheet.
     */
    private final DownloadDialogManager sheet = DownloadDialogManager.getInstance();

    VoiceDownloadListener(TtsVoiceAdapter adapter, TtsVoiceAdapter.VoiceViewHolder holder, DownLoadTtsVoiceModel voice) {
        this.adapter = adapter;
        this.holder = holder;
        this.voice = voice;
        // The sheet opens here, so building a listener is what shows it.
        sheet.show(ActivityStack.getInstance().getTopActivity());
        // Retry calls back into the adapter with the voice and holder captured here.
        sheet.setListener(() -> TtsVoiceAdapter.startDownload(adapter, voice, holder));
    }

    @Override
    public void onProgress(int percent) {
        // percent runs from 0 to 100, as TtsDownloader computes it.
        holder.progressBar.setProgress(percent);
        sheet.showProgress(percent);
    }

    @Override
    public void onReleasing() {
        sheet.showReleasing();
    }

    @Override
    public void onDownloadFailed() {
        // Both failure paths set the same state; only the sheet's message differs.
        TtsVoiceAdapter.updateDownloadState(adapter, voice, 99);
        sheet.showDownloadFailed();
    }

    @Override
    public void onUnzipFailed() {
        TtsVoiceAdapter.updateDownloadState(adapter, voice, 99);
        sheet.showUnzipFailed();
    }

    @Override
    public void onComplete() {
        // The state is set before the voice is saved, and the sheet is dismissed last.
        TtsVoiceAdapter.updateDownloadState(adapter, voice, 97);
        TtsVoiceAdapter.saveDownloadedVoice(adapter, voice);
        sheet.dismiss();
    }
}
