// Stand-in for RongCloud IM: the current user's conversation list, each row drawn by the conversation provider
// registered for its type; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

public class ConversationListFragment extends Fragment {
    private final List<UIConversation> items = new ArrayList<>();
    private final List<PrivateConversationProvider> viewTypes = new ArrayList<>();
    private RecyclerView list;
    private final Runnable onChange = this::refresh;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new Adapter());
        RongIM.addChangeListener(onChange);
        refresh();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.removeChangeListener(onChange);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (list == null) return;
        items.clear();
        items.addAll(RongIM.getInstance().getConversationList(requireContext()));
        list.getAdapter().notifyDataSetChanged();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            PrivateConversationProvider p = RongIM.getConversationProvider(items.get(position).getConversationType());
            if (!viewTypes.contains(p)) viewTypes.add(p);
            return viewTypes.indexOf(p);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewTypes.get(viewType).newView(parent.getContext(), parent);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UIConversation c = items.get(position);
            viewTypes.get(holder.getItemViewType()).bindView(holder.itemView, position, c);
            holder.itemView.setOnClickListener(v -> RongIM.getInstance().startConversation(v.getContext(),
                    c.getConversationType(), c.getConversationTargetId(), c.getUIConversationTitle()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
