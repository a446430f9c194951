/*
 * Runnable that loads an aura by key through auraManager and sets its label to the given value,
 * using the loaded aura's id. Any exception, including one from a null load result, is reported
 * with a null callback.
 */
package com.rentatix.rentatix.repository;

final class StringPairTask implements Runnable {
    final Repository repository;
    final String key;
    final String value;

    StringPairTask(Repository repository, String key, String value) {
        this.repository = repository;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            this.repository.auraManager.setAuraLabel(this.repository.auraManager.loadById(this.key).getAuraId(), this.value);
        } catch (Exception e) {
            Repository.reportFailure(null);
        }
    }
}
