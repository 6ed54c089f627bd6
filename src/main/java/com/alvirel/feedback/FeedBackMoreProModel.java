/*
 * Carries one related-problem entry, with its own id, a parent id, problem text and an icon
 * string. The feedback detail request fills these entries in, and they are passed between screens
 * as a Parcelable.
 */
package com.alvirel.feedback;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackMoreProModel implements Parcelable {
	int Id;
	int ParentId;
	String Problem;
	String Icon;

	public FeedBackMoreProModel() {
		super();
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public String getProblem() {
		return Problem;
	}

	public void setProblem(String problem) {
		Problem = problem;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 序列化过程
		dest.writeInt(Id);
		dest.writeInt(ParentId);
		dest.writeString(Problem);
		dest.writeString(Icon);
	}

	// 传递过程中存在参数，传递一个序列化好的对象还得有方法反序列化对象，Android给我们提供了Parcelable.Creator()
	public static final Parcelable.Creator<FeedBackMoreProModel> CREATOR = new Parcelable.Creator<FeedBackMoreProModel>() {
		// 实现从source创建一个model（就是我们传递的model类）
		@Override
		public FeedBackMoreProModel createFromParcel(Parcel source) {

			return new FeedBackMoreProModel(source); // 初始化我们声明的参数
		}

		// 创建一个类型为T，大小为size的数组
		@Override
		public FeedBackMoreProModel[] newArray(int size) {
			return new FeedBackMoreProModel[size];
		}
	};

	/**
	 * Reads the four fields in exactly the order writeToParcel writes them: two ints, then two
	 * strings. Adding a field means adding it at the same position in both methods, or every later
	 * field is read from the wrong slot.
	 */
	protected FeedBackMoreProModel(Parcel in) {
		Id = in.readInt();
		ParentId = in.readInt();
		Problem = in.readString();
		Icon = in.readString();
	}

}
