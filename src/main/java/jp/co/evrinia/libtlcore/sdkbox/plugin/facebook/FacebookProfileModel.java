package jp.co.evrinia.libtlcore.sdkbox.plugin.facebook;

/**
 * One friend's profile as handed to the native side by PluginFacebook.getFriends. The image URL
 * is "" for a silhouette picture.
 */
public class FacebookProfileModel {
    public final String id;
    public final String name;
    public final String imageUrl;

    public FacebookProfileModel(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
