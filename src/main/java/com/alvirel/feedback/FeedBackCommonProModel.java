/*
 * Holds a numeric id and a problem text, and carries them between Android components by flattening
 * them into a Parcel and rebuilding them through CREATOR.
 */
package com.alvirel.feedback;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackCommonProModel implements Parcelable{

	int Id;
	String Problem;
	public FeedBackCommonProModel() {
		super();
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getProblem() {
		return Problem;
	}
	public void setProblem(String problem) {
		Problem = problem;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id is written before the text, and the Parcel constructor reads them back in that
		// same order; changing one order without the other mixes up the fields.
		dest.writeInt(Id);
		dest.writeString(Problem);
	}
	
    protected FeedBackCommonProModel(Parcel in) {
    	Id=in.readInt();
    	Problem = in.readString();
    }
    
    public static final Parcelable.Creator<FeedBackCommonProModel> CREATOR = new Parcelable.Creator<FeedBackCommonProModel>()
    {
        @Override
        public FeedBackCommonProModel createFromParcel(Parcel in)
        {
            return new FeedBackCommonProModel(in);
        }
 
        @Override
        public FeedBackCommonProModel[] newArray(int size)
        {
            return new FeedBackCommonProModel[size];
        }
    };
}
