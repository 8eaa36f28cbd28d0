/*
 * Lists languages with a flag, a name and a check mark on the selected row, and reports taps to a
 * LanguageSelectListener. onCreateViewHolder inflates the language row, and LanguageViewHolder
 * finds its views and gives them fixed sizes. bindItem fills each row from a LanguageItem and
 * shows the check mark only where the row index equals selectedPosition. A tap stores the new
 * index and passes the item and index to the listener; no rows are rebound here, so the check mark
 * moves only on the next bind.
 */
package app.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LanguageItem;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

import app.util.ImageUtils;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    Context context;
    public List languages;

    LanguageSelectListener listener;
    /**
     * Index of the checked row, taken from the constructor; a value outside the list, such as -1,
     * checks no row.
     */
    int selectedPosition;

    public LanguageAdapter(List languages, Context context, LanguageSelectListener listener, int selectedPosition) {
        this.languages = languages;
        this.context = context;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + languages.size());
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    public void bindItem(LanguageViewHolder holder, int position) {

        // Each element is cast to LanguageItem, so the list must hold only those.
        holder.flag.setImageResource(((LanguageItem) languages.get(position)).flagRes);
        holder.name.setText(((LanguageItem) languages.get(position)).name);

        if (selectedPosition == position) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, and selectedPosition is updated
                // before the listener reads the item at it.
                selectedPosition = position;
                listener.onLanguageSelected((LanguageItem) languages.get(selectedPosition),selectedPosition);
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemLanguage, parent, false);
        return new LanguageViewHolder(view);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView flag, check;
        ConstraintLayout container;

        public LanguageViewHolder(View v) {
            super(v);
            check = v.findViewById(ViewIdRes.imageCheck);
            flag = v.findViewById(ViewIdRes.imageFlag);
            name = v.findViewById(ViewIdRes.textName);
            container = v.findViewById(ViewIdRes.languageContainer);
            // Fixed sizes through ImageUtils: 1002 by 172 for the row, 100 by 100 for the flag,
            // found again by id, and 72 by 72 for the check.
            ImageUtils.setSize(container, 1002, 172, true);
            ImageUtils.setSize(v.findViewById(ViewIdRes.imageFlag), 100, 100, true);
            ImageUtils.setSize(check, 72, 72, true);
        }
    }

    /**
     * Implemented by the caller to receive the tapped LanguageItem and its index.
     */
    public interface LanguageSelectListener {
        public void onLanguageSelected(LanguageItem item, int position);
    }
}
