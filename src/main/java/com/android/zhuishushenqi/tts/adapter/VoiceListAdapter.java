/*
 * Shows a RecyclerView of voice names for a single engine type and marks the one matching the
 * current voice as selected. Each bind attaches a VoiceItemClickListener built from this adapter,
 * the row's position and its voice. setCurrentVoice changes the highlight by redrawing all rows.
 * openVoiceManager opens the voice-management page through ChargeActivityLauncher.
 */
package com.android.zhuishushenqi.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sys.ctsttxs.R;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.message.platform.MessageManager;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.ui.refreshlist.RefreshListAdapter;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;

import java.util.List;

public class VoiceListAdapter extends RefreshListAdapter
{
  Context context;
  /**
   * The engine type this list shows. It must equal the current voice's engine type before any row
   * can be highlighted.
   */
  private String engineType;
  private TtsVoiceModel currentVoice;

  public VoiceListAdapter(Context context, List<TtsVoiceModel> voices, String engineType, TtsVoiceModel currentVoice)
  {
    super(context, voices);
    this.context = context;
    this.engineType = engineType;
    this.currentVoice = currentVoice;
  }

  /**
   * Static so code outside an instance method can open the page. It uses the adapter's own context
   * to start the activity.
   */
  static void openVoiceManager(VoiceListAdapter adapter)
  {
    Context context = adapter.context;
    context.startActivity(ChargeActivityLauncher.createIntent(context, "管理发音人", StoragePaths.VOICE_MANAGE_URL));
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    VoiceNameViewHolder holder = (VoiceNameViewHolder)viewHolder;
    try
    {
      TtsVoiceModel voice = (TtsVoiceModel)getItem(position);
      holder.nameView.setText(voice.getNickname());
      // Both the engine type and the name must match, so a voice with the same name under another
      // engine stays unselected. A null current voice throws here, so that row gets neither
      // styling nor a click listener.
      if ((this.engineType.equals(this.currentVoice.getEngineType())) && (voice.getName().equals(this.currentVoice.getName())))
      {
        holder.nameView.setBackgroundResource(R.drawable.reader_tts_btn_pressed);
        holder.nameView.setTextColor(this.context.getResources().getColor(com.android.zhuishushenqi.R.color.light_action_bar_bg));
        holder.nameView.setSelected(true);
      }
      else
      {
        holder.nameView.setBackgroundResource(R.drawable.reader_tts_btn_nomarl);
        holder.nameView.setTextColor(this.context.getResources().getColor(com.zhuishushenqi.ad.R.color.primary_gray));
        holder.nameView.setSelected(false);
      }
      // A new listener is made on each bind so it always carries the row's current position and
      // voice.
      holder.nameView.setOnClickListener(new VoiceItemClickListener(this, position, voice));
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
  {
    return new VoiceNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voicers_list_item, parent, false));
  }

  public void setCurrentVoice(TtsVoiceModel currentVoice)
  {
    this.currentVoice = currentVoice;
    // Rebinds every row so exactly the new current voice is shown as selected.
    notifyDataSetChanged();
  }

  static class VoiceNameViewHolder extends RecyclerView.ViewHolder
  {
    TextView nameView;

    public VoiceNameViewHolder(View itemView)
    {
      super(itemView);
      // The name view is found once when the holder is created and reused on each bind.
      this.nameView = ((TextView)MessageManager.findView(itemView, R.id.text_list_item));
    }
  }
}
