package com.dorvarix.model;

/**
 * S4M Share data object
 */
public class S4MShareDataObject extends S4MDataObject {

    private ShareType shareType;

    private String shareTypeStr;

    private String shareLabel;

    private String shareUri;

    /**
     * The constant name is the text sent as share type.
     */
    public enum ShareType {
        facebook, twitter, email, sms, other
    }

    public ShareType getShareType() {
        return shareType;
    }

    /**
     * @param shareType
     */
    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * @param shareTypeStr
     */
    public void setShareType(String shareTypeStr) {
        // The enum setter and the string setter fill separate fields; the enum is sent when both
        // are set.
        this.shareTypeStr = shareTypeStr;
    }

    public String getShareTypeStr() {
        return shareTypeStr;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    /**
     * Sets the label of share
     *
     * @param shareLabel
     */
    public void setShareLabel(String shareLabel) {
        this.shareLabel = shareLabel;
    }

    public String getShareUri() {
        return shareUri;
    }

    /**
     * Sets the uri of share
     *
     * @param shareUri
     */
    public void setShareUri(String shareUri) {
        this.shareUri = shareUri;
    }

}
