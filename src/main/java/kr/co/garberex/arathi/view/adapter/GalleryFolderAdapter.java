/*
 * Lists image file paths as selectable gallery cells. The constructor and setIgnoreImageList
 * rebuild imageInfos from imagePaths. The rebuild drops ignored paths and, in newOnly mode, paths
 * already stored in ImageDB, then reverses the list so the last path is shown first. getView binds
 * each cell through a ViewHolder kept in the view's tag. clicked and selectAll change
 * ImageInfo.selected, and getSelectedImagePaths reads those flags back in imagePaths order.
 */
package kr.co.garberex.arathi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.database.ImageDB;

public class GalleryFolderAdapter extends BaseAdapter
{
	public static enum GalleryFilter {all, newOnly}

	private LayoutInflater infalter;
	private Context context;

	private ImageLoader imageLoader;

	private ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

	private ArrayList<String> ignoreImagePaths = new ArrayList<String>(0);
	private ArrayList<String> imagePaths;
	
	/**
	 * Filter used by the constructor and setIgnoreImageList. make and makeNewOnly rebuild with
	 * their own filter without changing this field.
	 */
	private GalleryFilter filter = GalleryFilter.newOnly;

	public GalleryFolderAdapter(Context context, ImageLoader imageLoader, ArrayList<String> imagePaths, GalleryFilter filter)
	{
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.imageLoader = imageLoader;
		this.filter = filter;
		this.imagePaths = imagePaths;

		makeImageInfos(filter);
	}

	/**
	 * An empty file name keeps the current ignore list, but the list is still rebuilt. The rebuild
	 * makes new ImageInfo objects, so every selection is cleared.
	 */
	public void setIgnoreImageList(String ignoreImagePathFile)
	{
		if (!Empty.isEmpty(ignoreImagePathFile))
		{
			this.ignoreImagePaths = UserDevice.read(ignoreImagePathFile);
		}
		
		makeImageInfos(filter);
	}

	@Override
	public int getCount()
	{
		return imageInfos.size();
	}

	public int getSelectedCount()
	{
		return this.getSelectedImagePaths().size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return imageInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Only the checkbox in v is updated at once; other cells keep whatever they last showed.
	 */
	public void clicked(View v, int position)
	{
		imageInfos.get(position).selected = !imageInfos.get(position).selected;
		((ViewHolder) v.getTag()).ivCheckBox.setSelected(imageInfos.get(position).selected);
	}

	/**
	 * Only the flags change here. Visible checkboxes show the new state when getView binds their
	 * cells again.
	 */
	public void selectAll(boolean selection)
	{
		for (ImageInfo imageInfo : imageInfos)
		{
			imageInfo.selected = selection;
		}
	}

	/** ImageInfo 배열에서 선택된 이미지의 파일명만 따로 배열로 만들어서 반환한다.  */
	public ArrayList<String> getSelectedImagePaths()
	{
		// Example: imagePaths [a, b, c] gives imageInfos [c, b, a]. With c and a selected, the
		// loop collects [c, a] and the reverse below returns [a, c].
		ArrayList<String> selectedImagePaths = new ArrayList<String>(0);
		for (ImageInfo imageInfo : imageInfos)
		{
			if (imageInfo.selected)
			{
				selectedImagePaths.add(imageInfo.filePath);
			}
		}

		// imageInfos 배열은 최신 이미지가 제일 처음에 오도록 뒤집혀 있으므로
		// 선택된 파일명 배열은 원래 순서로 되돌린다.
		Collections.reverse(selectedImagePaths);

		return selectedImagePaths;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = infalter.inflate(R.layout.cell_gallery_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// ViewHodler로 ImageInfo의 resource를 표시
		viewHolder.update(position, imageInfos.get(position));

		return convertView;
	}

	public void make()
	{
		makeImageInfos(GalleryFilter.all);
	}
	
	public void makeNewOnly()
	{
		makeImageInfos(GalleryFilter.newOnly);
	}

	/**
	 * Every call starts from fresh ImageInfo objects, so earlier selections are lost.
	 */
	private void makeImageInfos(GalleryFilter filter)
	{
		imageInfos.clear();
		if(imagePaths.size() <= 0)
		{
			return;
		}
		ImageDB imageDB = ImageDB.getInstance(context);

		ImageInfo imageInfo;

		// Example: paths [a, b, c], with b ignored and c already in ImageDB, give [a] for newOnly
		// and, after the reverse, [c, a] for all.
		for (String cameraImagePath : imagePaths)
		{
			if(ignoreImagePaths.contains(cameraImagePath))
			{
				continue;
			}
			imageInfo = new ImageInfo();
			imageInfo.filePath = cameraImagePath;

			switch(filter)
			{
			case all:
				imageInfos.add(imageInfo);
				break;
			case newOnly:
				if(!imageDB.hasValue(ImageDB.Column.filePath, imageInfo.filePath))
				{
					imageInfos.add(imageInfo);
				}
				break;
			}
		}
		
		// imageInfos 배열로 보여질때 최신 이미지는 imageInfos.get(0) 이 되도록 구현
		Collections.reverse(imageInfos);
	}

	/**
	 * 해당 위치의 ImageInfo 정보(이미지/체크박스 표시)를 표시한다.
	 */
	class ViewHolder
	{
		public ImageView ivImage;
		public ImageView ivCheckBox;

		public ViewHolder(View convertView)
		{
			ivImage = (ImageView) convertView.findViewById(R.id.sub_gallery_image);
			ivCheckBox = (ImageView) convertView.findViewById(R.id.sub_gallery_checkbox);
		}

		public void update(int position, ImageInfo imageInfo)
		{
			ivImage.setTag(position);	// ImageView 태그에 해당 위치를 저장
			ivCheckBox.setSelected(imageInfo.selected);
			// ViewHolder reads imageInfos and imageLoader from the enclosing adapter. The path is
			// prefixed to form a file URI for the loader.
			imageLoader.displayImage("file://" + imageInfos.get(position).filePath, ivImage);
		}
	}

};
