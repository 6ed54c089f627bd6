package finals.download;

/**
 * One offline video: its name, size in MB, address, download state (0..4; 1 = downloading) and percent.
 */
public class DownloadObject {

    private String ResourceName;
    private String ResourceSize;
    private String ResourceUrl;
    private int State;
    private int Percent;

    public DownloadObject() {
    }

    public DownloadObject(String resourceName, String resourceSize, String resourceUrl) {
        ResourceName = resourceName;
        ResourceSize = resourceSize;
        ResourceUrl = resourceUrl;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String resourceName) {
        ResourceName = resourceName;
    }

    public String getResourceSize() {
        return ResourceSize;
    }

    public void setResourceSize(String resourceSize) {
        ResourceSize = resourceSize;
    }

    public String getResourceUrl() {
        return ResourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        ResourceUrl = resourceUrl;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getPercent() {
        return Percent;
    }

    public void setPercent(int percent) {
        Percent = percent;
    }
}
