/*
 * Holds a single mining string. The empty constructor lets reflective object mappers create it.
 */
package com.cyvebex.hashingcloud.Adapter;

public class SaveMiningItem {
    private String mining;

    public SaveMiningItem() {

    }

    public SaveMiningItem(String mining) {
        this.mining = mining;

    }


    public String getMining() {
        return mining;
    }
}
