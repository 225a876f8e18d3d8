/**
 * Actor made by Game.fill for each stage row of kind 9.
 */
public class Block extends Actor {
}
