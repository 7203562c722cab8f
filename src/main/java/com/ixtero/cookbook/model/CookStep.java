/*
 * A single recipe step: its text content, an image string and its position, with toString listing
 * all three fields.
 */
package com.ixtero.cookbook.model;

public class CookStep {

    public String content;
    public String image;
    public int position;

    @Override
    public String toString() {
        return "CookStep{" +
                "content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", position=" + position +
                '}';
    }
}
