/*
 * Title-less picker offering camera, Kakao or gallery as the image source; the abstract hooks
 * decide what each choice does. After any click the matching hook runs and the dialog then
 * dismisses.
 */
package kr.co.garberex.arathi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import kr.co.garberex.arathi.R;

public abstract class BaseImageSelectionDialog extends Dialog implements View.OnClickListener {

	private int thisView = R.layout.dialog_imagepath_selection;

	public abstract void selectCamera();
	public abstract void selectKakao();
	public abstract void selectGallery();

	public BaseImageSelectionDialog(Context context) {
		super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(thisView);
        
        ImageView ivCamera = (ImageView)findViewById(R.id.dialog_imagepath_selection_camera);
        ivCamera.setOnClickListener(this);
        
        ImageView ivKakao = (ImageView)findViewById(R.id.dialog_imagepath_selection_kakao);
        ivKakao.setOnClickListener(this);
        
        ImageView ivGallery = (ImageView)findViewById(R.id.dialog_imagepath_selection_gallery);
        ivGallery.setOnClickListener(this);
	}

	public void onClick(View v) {
		
		if (v.getId() == R.id.dialog_imagepath_selection_camera) {
			selectCamera(); 
			
		} else if (v.getId() == R.id.dialog_imagepath_selection_kakao) {
			selectKakao();
			
		} else if (v.getId() == R.id.dialog_imagepath_selection_gallery) {
			selectGallery();
			
		}
		
		// Runs after the hook and for every click, so a hook that opens another screen does so
		// while this dialog is still showing.
		BaseImageSelectionDialog.this.dismiss();
	}


}
