/*
 * Holds six ARGB palette colours, vibrant and muted each in normal, dark and light variants,
 * together with the URL of the image they describe. It is a plain mutable holder with one getter
 * and one setter per field.
 */
package cn.com.dorbedor.index;

public class ColorInfo {
    /**
     * Every colour starts as opaque grey 0xff999999 (alpha ff, red, green and blue each 99), so a
     * getter returns that value until its setter runs.
     */
    private int vibrantColor = 0xff999999;     // 有活力的
    private int vibrantDarkColor = 0xff999999; // 有活力的 暗色
    private int vibrantLightColor = 0xff999999;// 有活力的 亮色
    private int mutedColor = 0xff999999;       // 柔和的
    private int mutedDarkColor = 0xff999999;   // 柔和的 暗色
    private int mutedLightColor = 0xff999999;  // 柔和的 亮色
    /**
     * Null until setImgUrl is called.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMutedColor() {
        return mutedColor;
    }

    public int getMutedDarkColor() {
        return mutedDarkColor;
    }

    public int getMutedLightColor() {
        return mutedLightColor;
    }

    public int getVibrantColor() {
        return vibrantColor;
    }

    public int getVibrantDarkColor() {
        return vibrantDarkColor;
    }

    public int getVibrantLightColor() {
        return vibrantLightColor;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMutedColor(int mutedColor) {
        this.mutedColor = mutedColor;
    }

    public void setMutedDarkColor(int mutedDarkColor) {
        this.mutedDarkColor = mutedDarkColor;
    }

    public void setMutedLightColor(int mutedLightColor) {
        this.mutedLightColor = mutedLightColor;
    }

    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }

    public void setVibrantDarkColor(int vibrantDarkColor) {
        this.vibrantDarkColor = vibrantDarkColor;
    }

    public void setVibrantLightColor(int vibrantLightColor) {
        this.vibrantLightColor = vibrantLightColor;
    }
}
