/*
 * Shows a non-cancellable dialog with a title, an info text and two buttons, built and shown in
 * the constructor. Callers fill the texts with setContent and give both buttons one click listener
 * through setClickListener. Each button has a ButtonFocusListener that recolors the pair on focus
 * change, and sureButton takes focus first.
 */
package com.sysatia.gamemarket.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sysatia.gamemarket.R;

public class UpdateDialog {
	private AlertDialog dialog;
	private Context context;
	Button sureButton;
	Button cancelButton;
	private TextView titleView;
	private TextView infoView;


	public UpdateDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).create();
		// An AlertDialog installs its own layout when first shown, so the custom layout is set on
		// the window only after show.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_updata);
		titleView = (TextView) window.findViewById(R.id.alog_updata_title);
		infoView = (TextView) window.findViewById(R.id.alog_updata_info);
		sureButton = (Button) window.findViewById(R.id.dialog_updata_sure_but);
		cancelButton = (Button) window.findViewById(R.id.dialog_updata_canle_but);

		sureButton.setOnFocusChangeListener(new ButtonFocusListener(this));

		cancelButton.setOnFocusChangeListener(new ButtonFocusListener(this));
		dialog.setCancelable(false);
		sureButton.requestFocus();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setClickListener(View.OnClickListener listener) {
		sureButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	public void setContent(String title, String sureText, String cancel, String info) {
		titleView.setText(title);
		infoView.setText(info);
		sureButton.setText(sureText);
		cancelButton.setText(cancel);
	}
}
