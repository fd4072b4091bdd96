package jp.co.evrinia.libtlcore.resource;

// リソース名保持クラス
public class ResourceNameHolder {
    // インスタンス(シングルトン)
    private static ResourceNameHolder instance = new ResourceNameHolder();

    // 通知アイコン名の読み出し
    public String getStatIconName() { return statIconName; }

    // アイコン名の読み出し
    public String getIconName() { return iconName; }

    // アプリ名の読み出し
    public String getAppName() { return appName; }

    // アプリ名の書き出し
    public void setAppName(String appName) { this.appName = appName; }


    // 通知アイコン名の書き出し
    public void setStatIconName(String statIconName) { this.statIconName = statIconName; }

    // アイコン名の書き出し
    public void setIconName(String iconName) { this.iconName = iconName; }

    // 何もしない
    public void setAppId(String appId) { }

    // 静的メンバ
    private ResourceNameHolder() {}
    /**
     * Single shared instance created at class load. Its fields stay null until the setters run,
     * and setAppId discards its argument.
     */
    public static ResourceNameHolder getInstance() {  return instance; }

    // メンバ
    private String appName;         // アプリ名
    private String statIconName;    // 通知アイコン名
    private String iconName;        // アイコン名
}
