/*
 * Plain record of one message's body, recipient, status and time text. The adapter recognises it
 * by its class and renders each field as HTML.
 */
package welneno.com.contacto;

public class services {
    /**
     * Package-visible fields, left null by the no-argument constructor until a setter assigns
     * them.
     */
    String body, recipient, status, datatime;

    public services() {
    }

    public services(String body, String recipient, String status, String datatime) {
        this.body = body;
        this.recipient = recipient;
        this.status = status;
        this.datatime = datatime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }
}
