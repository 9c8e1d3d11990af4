/*
 * Language codes offered: DE, FR, IT and EN.
 */
package ch.sbb.freesurf.sdk;

public enum Language {
    DE,
    FR,
    IT,
    EN
}
