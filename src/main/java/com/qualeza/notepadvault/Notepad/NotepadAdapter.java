/*
 * Binds notes to grid cards and turns taps and long presses into selection changes. Each Note's
 * mode serves as both its selected flag and its check icon's visibility: VISIBLE means selected,
 * INVISIBLE means not. The adapter's selectionMode flag and the activity's selectedCount are kept
 * in step through the activity's enterSelectionMode and exitSelectionMode. A tap outside selection
 * mode stores the note in AdsManager.currentNote and opens ViewActivity, which reads it from
 * there.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.notepadvault.R;
import com.qualeza.notepadvault.Utility.AdsManager;

import java.util.ArrayList;

public class NotepadAdapter extends RecyclerView.Adapter<NotepadAdapter.NoteViewHolder> {
    /**
     * Public because NotepadActivity reads it directly. setNotes replaces its contents, never the
     * list reference itself.
     */
    public ArrayList<Note> notes = new ArrayList<>();
    boolean selectionMode=false;
    private NotepadActivity activity;

    public NotepadAdapter(NotepadActivity activity) {
        this.activity = activity;
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView detailText,dateText;
        ImageView checkIcon;
        RelativeLayout itemLayout;

        public NoteViewHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.note_detail);
            dateText = itemView.findViewById(R.id.note_date);
            checkIcon = itemView.findViewById(R.id.check_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }


    public ArrayList<Note> getNotes() {
        return notes;
    }

    @Override
    public void onBindViewHolder(NotepadAdapter.NoteViewHolder holder, final int position) {
        holder.dateText.setText(notes.get(position).getDate());
        holder.detailText.setText(notes.get(position).getDetails());
        holder.checkIcon.setVisibility(notes.get(position).getMode());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap toggles the note's check. Unchecking the last checked
                // note, when the count falls to 0, leaves selection mode.
                if(selectionMode)
                {
                    if(notes.get(position).getMode() == View.INVISIBLE)
                    {
                        notes.get(position).setMode(View.VISIBLE);
                        activity.selectedCount ++ ;
                    }else {
                        notes.get(position).setMode(View.INVISIBLE);
                        activity.selectedCount -- ;
                        if(activity.selectedCount == 0)
                        {
                            activity.exitSelectionMode();
                            selectionMode = false;
                        }
                    }
                    notifyItemChanged(position);
                }else {
                    // ViewActivity has no other source for its note; it reads this static field.
                    AdsManager.currentNote = notes.get(position);
                    activity.startActivity(new Intent(activity,ViewActivity.class));
                }
            }
        });

        // A long press toggles the check in either mode. Checking a note always calls
        // enterSelectionMode, even when already selecting, and unchecking the last one exits.
        // Returning true consumes the press, so no tap follows it.
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(notes.get(position).getMode() == View.INVISIBLE)
                {
                    notes.get(position).setMode(View.VISIBLE);
                    notifyItemChanged(position);
                    activity.selectedCount ++ ;
                    selectionMode = true;
                    activity.enterSelectionMode();
                }else {
                    notes.get(position).setMode(View.INVISIBLE);
                    notifyItemChanged(position);
                    activity.selectedCount -- ;
                    if(activity.selectedCount == 0)
                    {
                        activity.exitSelectionMode();
                        selectionMode = false;
                    }
                }

                return true;
            }
        });
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(itemView);
    }

    public void disableSelection()
    {
        selectionMode = false;
    }

    public void enableSelection()
    {
        selectionMode = true;
    }

    /**
     * Copies the elements, so the caller may clear its own list afterwards. The Note objects
     * themselves are shared, so mode changes made here are visible to the caller.
     */
    public void setNotes(ArrayList<Note> notes) {
        this.notes.clear();
        this.notes.addAll(notes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }
}
