/*
 * Holds a driver's level data for display: current synthetic grade and score, finish totals, tip
 * and title texts, two page links, the list of grade steps and the history of score changes. Most
 * values are Strings, while SyntheticGradeScore and each step's Score and Grage are ints, so
 * comparing them takes parsing on the String side. DriverGrdeModel and DriverGrdeDetailModel are
 * the element types of the two lists, and every member is a plain getter and setter with no
 * derived values.
 */
package com.milanix.beltanex.worker.model;

import java.util.List;

/**
 * 
 * @ClassName: DriverLevelModel
 * @Description: 司机等级
 * 
 */
public class DriverLevelModel {

	private String GloryShareUrl;

	/**
	 * 现在合成等级
	 */
	private String NowSyntheticGrade;
	/**
	 * 总完成金额
	 */
	private String TotalFinishMoney;
	/**
	 * 总完成单量
	 */
	private String TotalFinishNum;
	/**
	 * 总完成好评单量
	 */
	private String TotalGoodCommentNum;
	/**
	 * 升级提示 例如：【注：换算成等级升级的订单量=0.6*完成单量（含筛选完成单）+0.4*完成金额（含筛选完成单金额）】
	 */
	private String PromotionTips;
	/**
	 * 跑小u数量=.
	 */
	private String SmallUTips;

	/**
	 * 弹出框标题
	 */
	private String Title;
	/**
	 * 如何晋升的链接
	 * */
	private String HowUpgradePage;

	/**
	 * 合成等级积分
	 * */
	private int SyntheticGradeScore;
	/**
	 * 详细等级分数
	 * */
	private List<DriverGrdeDetailModel> GradDetailList;

	/**
	 * 等级列表
	 */
	private List<DriverGrdeModel> GradList;

	/**
	 * 
	 * @ClassName: DriverGrdeModel
	 * @Description: 等级
	 * 
	 */
	public static class DriverGrdeModel {

		/**
		 * 这里用作判断所需分数
		 * */
		private int Score;
		/**
		 * Held as an int beside GradeName; nothing here ties Grage to Score, so the order of the
		 * grade list is whatever the code filling it gives.
		 */
		private int Grage;
		private String GradeName;

		public int getGrage() {
			return Grage;
		}

		public void setGrage(int grage) {
			this.Grage = grage;
		}

		public String getGradeName() {
			return GradeName;
		}

		public void setGradeName(String gradeName) {
			this.GradeName = gradeName;
		}

		public int getScore() {
			return Score;
		}

		public void setScore(int score) {
			this.Score = score;
		}

	}

	/**
	 * 
	 * @ClassName: DriverGrdeDetailModel
	 * @Description: 等级详情
	 */
	public static class DriverGrdeDetailModel {

		/**
		 * 备注
		 */
		String Note;

		/**
		 * 等级分:参数为加减的等级分,例如:-50或50
		 */
		String GrdeScore;
		/**
		 * 变化之后的等级分
		 */
		String AfterGrdeScore;
		/**
		 * 获取等级分时间
		 */
		String AddTime;

		public String getNote() {
			return Note;
		}

		public void setNote(String note) {
			this.Note = note;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String addTime) {
			this.AddTime = addTime;
		}

		/**
		 * Returned as text, so a caller summing changes has to parse each value, and a non-numeric
		 * string fails there rather than here.
		 */
		public String getGrdeScore() {
			return GrdeScore;
		}

		public void setGrdeScore(String grdeScore) {
			GrdeScore = grdeScore;
		}

		public String getAfterGrdeScore() {
			return AfterGrdeScore;
		}

		public void setAfterGrdeScore(String afterGrdeScore) {
			AfterGrdeScore = afterGrdeScore;
		}

	}

	public String getGloryShareUrl() {
		return GloryShareUrl;
	}

	public void setGloryShareUrl(String gloryShareUrl) {
		GloryShareUrl = gloryShareUrl;
	}

	/**
	 * Returned as the stored text; no parsing or formatting happens here.
	 */
	public String getNowSyntheticGrade() {
		return NowSyntheticGrade;
	}

	public void setNowSyntheticGrade(String nowSyntheticGrade) {
		this.NowSyntheticGrade = nowSyntheticGrade;
	}

	public String getTotalFinishMoney() {
		return TotalFinishMoney;
	}

	public void setTotalFinishMoney(String totalFinishMoney) {
		this.TotalFinishMoney = totalFinishMoney;
	}

	public String getTotalFinishNum() {
		return TotalFinishNum;
	}

	public void setTotalFinishNum(String totalFinishNum) {
		this.TotalFinishNum = totalFinishNum;
	}

	public String getTotalGoodCommentNum() {
		return TotalGoodCommentNum;
	}

	public void setTotalGoodCommentNum(String totalGoodCommentNum) {
		this.TotalGoodCommentNum = totalGoodCommentNum;
	}

	public String getPromotionTips() {
		return PromotionTips;
	}

	public void setPromotionTips(String promotionTips) {
		this.PromotionTips = promotionTips;
	}

	public String getSmallUTips() {
		return SmallUTips;
	}

	public void setSmallUTips(String smallUTips) {
		this.SmallUTips = smallUTips;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getHowUpgradePage() {
		return HowUpgradePage;
	}

	public void setHowUpgradePage(String howUpgradePage) {
		HowUpgradePage = howUpgradePage;
	}

	/**
	 * The only int among the top-level values, so it compares against each DriverGrdeModel Score
	 * without parsing.
	 */
	public int getSyntheticGradeScore() {
		return SyntheticGradeScore;
	}

	public void setSyntheticGradeScore(int syntheticGradeScore) {
		SyntheticGradeScore = syntheticGradeScore;
	}

	/**
	 * Both list getters return the stored reference, which is null until the matching setter runs.
	 */
	public List<DriverGrdeDetailModel> getGradDetailList() {
		return GradDetailList;
	}

	public void setGradDetailList(List<DriverGrdeDetailModel> gradDetailList) {
		GradDetailList = gradDetailList;
	}

	public List<DriverGrdeModel> getGradList() {
		return GradList;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it show through getGradList.
	 */
	public void setGradList(List<DriverGrdeModel> gradList) {
		GradList = gradList;
	}

}
