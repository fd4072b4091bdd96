package jp.co.evrinia.libtlcore.resource;

// リソース名保持クラス
public class ResourceNameHolder {
    // インスタンス(シングルトン)
    private static ResourceNameHolder instance = new ResourceNameHolder();

    // Keyの詠み出し
    public String getKey() { return key; }

    // nameの詠み出し
    public String getName() { return name; }

    // authorityの読み出し
    public String getAuthority() { return authority; }

    // authorityの書き出し
    public void setAuthority(String authority) { this.authority = authority; }


    // Keyの書き出し
    public void setKey(String key) { this.key = key; }

    // nameの書き出し
    public void setName(String name) { this.name = name; }

    // 何もしない
    public void setUnused(String unused) { }

    // 静的メンバ
    private ResourceNameHolder() {}
    /**
     * Single shared instance created at class load. Its fields stay null until the setters run,
     * and setUnused discards its argument.
     */
    public static ResourceNameHolder getInstance() {  return instance; }

    // メンバ
    private String authority;       // authority
    private String key;             // リソースキー
    private String name;            // 名前
}
