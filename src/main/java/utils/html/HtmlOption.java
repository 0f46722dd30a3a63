/*
 * Holds an option's value and its text, which starts empty and grows as addText appends pieces.
 */
package utils.html;

public class HtmlOption {
    public String value;
    public String text;

    public HtmlOption(String value) {
        text = "";
        this.value = value;
    }

    public void addText(String text) {
        this.text += text;
    }

    public String toString() {
        return "value="+value+" text="+text;
    }
}
