/*
 * Holds a link target plus its text, which starts empty and grows with each addText call.
 */
package utils.html;

public class HtmlLink {

    public String href;
    public String text;


    public HtmlLink(String href) {
        text = "";
        this.href = href;
    }

    public void addText(String text) {
        this.text += text;
    }

    public String toString() {
        return "href="+href+" text="+text;
    }
}
