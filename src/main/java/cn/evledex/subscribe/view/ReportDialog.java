package cn.evledex.subscribe.view;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Report dialog: one report type is picked from a single-choice list, then submitted with the
 * button. The callers keep the picked type themselves through the item click listener.
 */
public class ReportDialog extends Dialog {
	private ListView typeList;
	private Button submitButton;

	public ReportDialog(Context context, List<String> reportTypes) {
		super(context);
		setTitle("举报");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		typeList = new ListView(context);
		typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		typeList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, reportTypes));
		layout.addView(typeList, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		submitButton = new Button(context);
		submitButton.setText("提交");
		layout.addView(submitButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	/** Called when a report type row is tapped. */
	public void setOnTypeSelectedListener(AdapterView.OnItemClickListener listener) {
		typeList.setOnItemClickListener(listener);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnTypeSelectedListener(listener);
	}

	public void setOnReasonSelectedListener(AdapterView.OnItemClickListener listener) {
		setOnTypeSelectedListener(listener);
	}

	public void setOnReportTypeSelectListener(AdapterView.OnItemClickListener listener) {
		setOnTypeSelectedListener(listener);
	}

	public void setOnTypeItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnTypeSelectedListener(listener);
	}

	/** Called when the submit button is tapped. */
	public void setOnSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public void setOnSubmitClickListener(View.OnClickListener listener) {
		setOnSubmitListener(listener);
	}

	public void setSubmitListener(View.OnClickListener listener) {
		setOnSubmitListener(listener);
	}

	/** Marks the row at position as the picked type. */
	public void selectItem(int position) {
		typeList.setItemChecked(position, true);
	}

	public void setSelectedIndex(int position) {
		selectItem(position);
	}

	public void setSelectedPosition(int position) {
		selectItem(position);
	}

	public void setSelectedItem(int position) {
		selectItem(position);
	}
}
