/**
 * Actor made by Game.fill for each stage row of kind 3.
 */
public class Shot extends Actor {
}
