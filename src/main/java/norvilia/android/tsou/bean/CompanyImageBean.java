package norvilia.android.tsou.bean;

/** 企业: id, title, des, pic, maplat, maplng of ImageListBean */
public class CompanyImageBean extends ImageListBean {
}
