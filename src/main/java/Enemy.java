/**
 * Actor made by Game.fill for each stage row of kind 2.
 */
public class Enemy extends Actor {
}
