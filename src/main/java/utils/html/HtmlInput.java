/*
 * Plain holder for one form input's name, type and value; text starts empty so addText calls
 * append without a leading null.
 */
package utils.html;

public class HtmlInput {
    public String name;
    public String type;
    public String value;
    public String text;

    public HtmlInput(String name, String type, String value) {
        text = "";
        this.name = name;
        this.type = type;
        this.value = value;
    }


    public void addText(String text) {
        this.text += text;
    }

    public String toString() {
        return "name="+name+" type="+type+" value="+value +" text="+text;
    }
}
