/**
 * Actor made by Game.fill for each stage row of kind 4.
 */
public class Coin extends Actor {
}
