package com.lanveza.hideandseek.clasespersonalizadas;

//One map of the list, as the maps server sends it
public class MapaParaMinecraft {
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
