// Stand-in for Vault's Economy service, which an economy plug-in provides; the code only looks it up and calls none
// of its members.
package net.milkbowl.vault.economy;

public class Economy {
}
