package com.lanveza.hideandseek.clasespersonalizadas;

import java.util.List;

//The maps list that the server sends
public class MapsList {
    private List<MapaParaMinecraft> maps;

    public List<MapaParaMinecraft> getMaps() {
        return maps;
    }
}
