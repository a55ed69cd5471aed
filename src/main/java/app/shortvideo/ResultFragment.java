/*
 * Fragment whose whole view is one TextView. newInstance puts the text and colour into the
 * arguments bundle, and onCreateView reads them back. Keeping them in arguments rather than in
 * fields lets the fragment show the same content after the system recreates it.
 */
package app.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.shoveller.wxclean.R;

/**
 * 结果页：在给定颜色上显示结果文字
 */
public class ResultFragment extends Fragment {
    private static final String ARG_TEXT = "text";
    private static final String ARG_COLOR = "color";

    public static ResultFragment newInstance(String text, int color) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_COLOR, color);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_result to be a TextView. requireArguments throws
        // if the fragment was not built through newInstance.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_result, container, false);
        view.setText(requireArguments().getString(ARG_TEXT));
        view.setBackgroundColor(requireArguments().getInt(ARG_COLOR));
        return view;
    }
}
