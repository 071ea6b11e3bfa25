/*
 * Holds display data for one picture entry: an index, size, resource id, file path, folder name,
 * two Uris, a count and a checked flag. It flattens this data into a Parcel so it can travel in
 * Intents or Bundles. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is the hook Android calls to rebuild instances.
 */
package com.lorsavel.meizhuang.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable{
	
	private int index; //列表排序--位置
	private long imgSize; //照片大小
	private int imgResId; // 没有路径的image 的资源id
	private String folderName; //文件夹名字
	private String imagePath; // 图片保存路径
	private Uri topImagePath; // 文件夹中顶层图片路径
	private Uri imageUri; // 图片的Uri
	private int imageCounts; // 文件夹中图片个数
	/**
	 * Selection state; it is written to a Parcel as a single byte, 1 for true and 0 for false.
	 */
	private boolean isChecked;
	
	public ImageBean() {
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later value and corrupts the object.
	 */
	public ImageBean(Parcel source) {
		index = source.readInt();
		imgSize = source.readLong();
		imgResId = source.readInt();
		// The Uri class loader is passed so the nested Parcelable can be resolved when it is read
		// back.
		topImagePath = source.readParcelable(Uri.class.getClassLoader());
		imageUri = source.readParcelable(Uri.class.getClassLoader());
		imagePath = source.readString();
		folderName = source.readString();
		imageCounts = source.readInt();
		isChecked = source.readByte() != 0;
	}
	
	/**
	 * This constructor leaves imgResId at 0.
	 */
	public ImageBean(int index, long imgSize, Uri topImagePath, Uri imageUri,
			String imagePath, String folderName, int imageCounts, boolean isChecked) {
		this.index = index;
		this.imgSize = imgSize;
		this.topImagePath = topImagePath;
		this.imageUri = imageUri;
		this.imagePath = imagePath;
		this.folderName = folderName;
		this.imageCounts = imageCounts;
		this.isChecked = isChecked;
	}
	
	/**
	 * Only the resource id and the checked flag are set; the paths and Uris stay null and the
	 * numbers stay 0, for an image that has no file path.
	 */
	public ImageBean(int resID, boolean isChecked) {
		this.imgResId = resID;
		this.isChecked = isChecked;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getImgSize() {
		return imgSize;
	}

	public void setImgSize(long imgSize) {
		this.imgSize = imgSize;
	}

	public int getImgResId() {
		return imgResId;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public Uri getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(Uri topImagePath) {
		this.topImagePath = topImagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Android finds this field by its exact name, CREATOR, and it must be public and static for a
	 * Parcel to be turned back into an ImageBean.
	 */
	public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {

		@Override
		public ImageBean[] newArray(int size) {
			return new ImageBean[size];
		}

		@Override
		public ImageBean createFromParcel(Parcel source) {
			return new ImageBean(source);
		}
	};

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeLong(imgSize);
		dest.writeInt(imgResId);
		dest.writeParcelable(topImagePath, flags);
		dest.writeParcelable(imageUri, flags);
		dest.writeString(imagePath);
		dest.writeString(folderName);
		dest.writeInt(imageCounts);
		dest.writeByte((byte) (isChecked ? 1 : 0));
	}

	@Override
	public String toString() {
		// imgSize, imgResId and imagePath are left out of this text.
		return "ImageBean [index=" + index + ", topImagePath=" + topImagePath
				+ ", imageUri=" + imageUri + ", folderName=" + folderName
				+ ", imageCounts=" + imageCounts + ", isChecked=" + isChecked
				+ "]";
	}
}
